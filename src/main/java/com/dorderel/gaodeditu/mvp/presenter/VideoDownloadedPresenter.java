/*
 * Builds the list of downloaded recordings for the logged-in user from local database rows,
 * keeping only rows whose file still exists and deleting the rest. getVideoList clears the DAO
 * session cache, looks up the user by name, walks the user's record relation and turns each
 * surviving row into a VideoBean marked downloaded. The view receives the list even when it is
 * empty or an exception stopped the loop.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.entity.Position;
import com.dorderel.gaodeditu.data.entity.greendao.Record;
import com.dorderel.gaodeditu.data.entity.greendao.UserInfo;
import com.dorderel.gaodeditu.data.enums.DownloadStatus;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.greendao.RecordDao;
import com.dorderel.gaodeditu.greendao.UserInfoDao;
import com.dorderel.gaodeditu.mvp.view.IVideoDownloadedView;
import com.dorderel.gaodeditu.socket.param.data.VideoAnchor;
import com.dorderel.gaodeditu.utils.FileUtils;
import com.dorderel.gaodeditu.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已经下载的视频列表
 */

public class VideoDownloadedPresenter extends BasePresenter<IVideoDownloadedView> {
    public VideoDownloadedPresenter(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获得视频列表
     * @param videoType 类型
     */
    public void getVideoList(VideoType videoType) {
        // With an empty user name, no matching user or a type other than RECORD, this empty list
        // is what the view receives.
        List<VideoBean> videoBeanList = new ArrayList<>();
        String username = Global.getUserName();
        if (!StringUtils.isNullOrEmpty(username)) {
            try {
                // Clearing the session cache makes the user and its record list load from the
                // database rather than from entities cached by earlier queries.
                MainApplication.getInstance().getDaoSession().clear();
                UserInfo userInfo = MainApplication.getInstance().getDaoSession().getUserInfoDao().queryBuilder()
                        .where(UserInfoDao.Properties.NicigoName.eq(username))
                        .build().unique();
                if (userInfo != null) {
                    if (videoType == VideoType.RECORD) {
                        List<Record> list = userInfo.getRecordList();
                        for (Record record : list) {
                            // Rows whose file is gone are deleted; setFileUrl only changes the
                            // in-memory entity, which is then dropped.
                            if (!FileUtils.isFileExists(record.getFilePath())) {
                                RecordDao recordDao =  MainApplication.getInstance().getDaoSession().getRecordDao();
                                recordDao.deleteByKey(record.getId());
                                record.setFileUrl(null);
                            } else {
                                List<VideoAnchor> anchorList = null;
                                if (!StringUtils.isNullOrEmpty(record.getVideoNode())){
                                     // Anchors are stored as JSON text; an empty column leaves the
                                     // bean's anchor list null.
                                     anchorList = new Gson().fromJson(record.getVideoNode(),new TypeToken<List<VideoAnchor>>(){}.getType());
                                }
                                VideoBean videoBean = new VideoBean();
                                videoBean.setVideoPath(record.getFilePath());
                                videoBean.setVideoName(record.getFileName());
                                videoBean.setVideoSize(record.getFileSize());
                                videoBean.setVideoType(videoType);
                                videoBean.setVideoAnchorList(anchorList);
                                videoBean.setFileType(record.getFileType());
                                videoBean.setId(record.getId());
                                videoBean.setDateTime(record.getDateTime());
                                // records saved without a position have no coordinates
                                if (record.getLatitude() != null && record.getLongitude() != null) {
                                    // Only latitude and longitude are restored; direction and
                                    // timestamp are not carried over.
                                    videoBean.setPosition(new Position(record.getLatitude().doubleValue(),record.getLongitude().doubleValue()));
                                }
                                videoBean.setDownloadStatus(DownloadStatus.DOWNLOADED.getStatus());
                                videoBeanList.add(videoBean);
                            }

                        }
                    }
                }
            } catch (Exception e) {
                // After an exception the view still gets the beans collected before it.
                mView.showError(e.getMessage());
            }
        }
        ((IVideoDownloadedView) mView).setVideoList(videoBeanList);
    }
}
