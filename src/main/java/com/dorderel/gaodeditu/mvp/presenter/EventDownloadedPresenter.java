/*
 * Builds the downloaded event file list for the logged-in user from greenDAO Record rows and
 * deletes chosen entries after confirmation. getEventFileList reads the rows, drops those whose
 * file no longer exists, sorts the rest newest first and interleaves a date header whenever the
 * day changes, then hands the sectioned list to the IEventDownloadedView. deleteEventFileList
 * shows a dialog, removes files and rows on confirm, and posts an EventFileChangeEvent so
 * listeners can reload. Both run on the calling thread.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.bean.EventFileBean;
import com.dorderel.gaodeditu.data.bean.EventFileBeanSection;
import com.dorderel.gaodeditu.data.entity.greendao.Record;
import com.dorderel.gaodeditu.data.entity.greendao.UserInfo;
import com.dorderel.gaodeditu.data.enums.FileType;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.event.EventFileChangeEvent;
import com.dorderel.gaodeditu.greendao.RecordDao;
import com.dorderel.gaodeditu.greendao.UserInfoDao;
import com.dorderel.gaodeditu.mvp.view.IEventDownloadedView;
import com.dorderel.gaodeditu.utils.FileUtils;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description: EventDownloadedPresenter
 */

public class EventDownloadedPresenter extends BasePresenter<IEventDownloadedView> {

    public EventDownloadedPresenter(Context context) {
        super(context);
    }

    /**
     * 获取事件列表
     */
    public void getEventFileList() {
        // Stays empty when no user row matches or no event records exist, so the view then
        // receives an empty list.
        List<EventFileBeanSection> eventFileList = new ArrayList<>();
        String username = Global.getUserName();
        // With no logged-in user name nothing is sent to the view at all, not even an empty list.
        if (!StringUtils.isNullOrEmpty(username)) {
            try {
                // Clears the greenDAO session's entity cache so the following queries read current
                // rows rather than objects cached by an earlier load.
                MainApplication.getInstance().getDaoSession().clear();
                UserInfo userInfo = MainApplication.getInstance().getDaoSession().getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.NicigoName.eq(username)).build().unique();
                if (userInfo != null) {
                    // The event viewers save their pictures and videos as Record rows of type DANGEROUS.
                    List<Record> eventFilesList = MainApplication.getInstance().getDaoSession().getRecordDao().queryBuilder()
                            .where(RecordDao.Properties.UId.eq(userInfo.getId()), RecordDao.Properties.VideoType.eq(VideoType.DANGEROUS.getType())).list();
                    if (eventFilesList != null && eventFilesList.size() > 0) {
                        Collections.sort(eventFilesList, new Comparator<Record>() {
                            @Override
                            public int compare(Record lhs, Record rhs) {
                                // Comparing rhs to lhs reverses the natural order, so times 300,
                                // 100, 200 become 300, 200, 100, newest first.
                                return Long.compare(rhs.getDateTime(), lhs.getDateTime());
                            }
                        });
                        // Holds the date of the last header added, so consecutive files from the
                        // same day share one header.
                        String dateOld = "";
                        for (Record eventFile : eventFilesList) {
                            // Records whose file is gone from storage are deleted from the
                            // database and left out of the list, so each load also prunes stale
                            // rows.
                            if (!FileUtils.isFileExists(eventFile.getFilePath())) {
                                RecordDao dao = MainApplication.getInstance().getDaoSession().getRecordDao();
                                dao.deleteByKey(eventFile.getId());
                                eventFile.setFilePath(null);
                            } else {
                                String dateNew = TimeUtils.timeFormatDate(eventFile.getDateTime());
                                // Because the list is sorted, a header is added only when the day
                                // changes: files dated day A, A, B give header A, file, file,
                                // header B, file.
                                if (!dateOld.equals(dateNew)) {
                                    dateOld = dateNew;
                                    eventFileList.add(new EventFileBeanSection(true, dateNew, false));
                                }
                                EventFileBean eventFileBean = new EventFileBean();
                                eventFileBean.setId(eventFile.getId());
                                eventFileBean.setUId(eventFile.getUId());
                                eventFileBean.setCarNum(eventFile.getCarNum());
                                eventFileBean.setFileName(eventFile.getFileName());
                                eventFileBean.setFileUrl(eventFile.getFileUrl());
                                eventFileBean.setFilePath(eventFile.getFilePath());
                                eventFileBean.setFileSize(eventFile.getFileSize());
                                // The view's type flag is 0 for images and 1 for every other file
                                // type.
                                eventFileBean.setFileType(eventFile.getFileType() == FileType.IMAGE.getType() ? 0 : 1);
                                eventFileBean.setAddress(eventFile.getAddress());
                                eventFileBean.setLatitude(String.valueOf(eventFile.getLatitude()));
                                eventFileBean.setLongitude(String.valueOf(eventFile.getLongitude()));
                                eventFileBean.setDateTime(eventFile.getDateTime());
                                eventFileBean.setCreateTime(eventFile.getCreateTime());
                                eventFileList.add(new EventFileBeanSection(eventFileBean));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A failure while querying reports its message, but the sections collected so far
                // are still delivered below.
                mView.showError(e.getMessage());
            }
            mView.setEventFileList(eventFileList);
        }
    }

    /**
     * 删除事件列表
     * @param eventFileList  需要删除的文件列表
     */
    public void deleteEventFileList(final List<EventFileBean> eventFileList){
        // Nothing is removed unless the positive button is pressed; the negative button only
        // dismisses the dialog.
        new AlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.delete))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // For each selected item the file is removed from storage if present, then
                        // its Record row is deleted by id, and the bean's path is set to null.
                        for(EventFileBean eventFileBean:eventFileList){
                            File file = new File(eventFileBean.getFilePath());
                            if(file.exists()){
                                file.delete();
                            }
                            RecordDao dao = MainApplication.getInstance().getDaoSession().getRecordDao();
                            dao.deleteByKey(eventFileBean.getId());
                            eventFileBean.setFilePath(null);
                        }
                        // One event is posted after the whole batch, so listeners are notified
                        // once rather than once per file.
                        EventBus.getDefault().post(new EventFileChangeEvent());
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).show();
    }
}
