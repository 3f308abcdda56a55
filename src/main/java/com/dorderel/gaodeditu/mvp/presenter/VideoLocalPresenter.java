/*
 * Builds the signed-in user's local video list from stored records, and deletes videos the user
 * picks. getVideoList runs on the calling thread and reads the user's records. It fills in missing
 * path and date fields, deletes records whose file is gone, sorts the rest newest first and groups
 * records that sit next to each other by date. deleteVideoList runs on an IO thread, removes
 * media-store rows and database records for the given videos, and reports the result on the main
 * thread. Errors in either method reach the view through showError.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.content.Context;
import android.provider.MediaStore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.bean.VideoDateBean;
import com.dorderel.gaodeditu.data.entity.Position;
import com.dorderel.gaodeditu.data.entity.greendao.Record;
import com.dorderel.gaodeditu.data.entity.greendao.UserInfo;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.greendao.RecordDao;
import com.dorderel.gaodeditu.greendao.UserInfoDao;
import com.dorderel.gaodeditu.mvp.view.IVideoLocalView;
import com.dorderel.gaodeditu.socket.param.data.VideoAnchor;
import com.dorderel.gaodeditu.utils.FileUtils;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class VideoLocalPresenter extends BasePresenter<IVideoLocalView> {
    public VideoLocalPresenter(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs synchronously on the caller's thread. With no username or no matching user, the view
     * gets an empty list. setVideoList is called in every case, even when a step throws, because
     * the finally block runs after the catch.
     */
    public void getVideoList() {
        List<VideoDateBean> videoDateList = new ArrayList<>();
        String username = Global.getUserName();
        if (!StringUtils.isNullOrEmpty(username)) {
            try {
                // Clears the session's entity cache so that the user and its records are read from
                // the database, not taken from entities cached by earlier queries.
                MainApplication.getInstance().getDaoSession().clear();
                // unique() expects at most one user with this name; if more than one row matches
                // it throws, and the catch below handles it.
                UserInfo userInfo = MainApplication.getInstance().getDaoSession().getUserInfoDao().queryBuilder()
                        .where(UserInfoDao.Properties.NicigoName.eq(username))
                        .build()
                        .unique();
                if (userInfo != null) {
                    List<Record> recordList = userInfo.getRecordList();
                    // Records are repaired and removed while iterating, so removal goes through
                    // iterator.remove() to keep the iteration valid.
                    Iterator<Record> iterator = recordList.iterator();
                    while (iterator.hasNext()) {
                        Record record = iterator.next();
                        // A record with no local path falls back to its URL, so the file-existence
                        // check below tests that value instead.
                        if (StringUtils.isNullOrEmpty(record.getFilePath())) {
                            record.setFilePath(record.getFileUrl());
                        }
                        if (StringUtils.isNullOrEmpty(record.getFileDate())) {
                            String videoName = record.getFileName();
                            // Handles names that combine date and time as date folder/time file.
                            // For yyyyMMdd/HHmmss…, inserting '-' at 4 and then at 7 gives
                            // yyyy-MM-dd, because the second offset counts the first dash.
                            // Inserting ':' at 2 and then at 5 gives HH:mm:ss…. Names without a
                            // '/' are left unchanged.
                            String[] names = videoName.split("/");
                            if (names.length > 1) {
                                String videoDate = names[0];
                                StringBuilder sb = new StringBuilder(videoDate);
                                videoDate = sb.insert(4, "-").insert(7, "-").toString();
                                videoName = names[1];
                                StringBuilder sb1 = new StringBuilder(videoName);
                                videoName = sb1.insert(2, ":").insert(5, ":").toString();
                                record.setFileDate(videoDate);
                                record.setFileName(videoName);
                            }
                            // The timestamp is parsed from the date plus the first eight
                            // characters of the name (HH:mm:ss). It is filled only inside the
                            // empty-date branch, so records that already had a date keep their
                            // stored dateTime.
                            if (record.getDateTime() == null) {
                                record.setDateTime(TimeUtils.stringToLong(
                                        record.getFileDate() + " " + record.getFileName().substring(0, 8).trim(),
                                        "yyyy-MM-dd HH:mm:ss"));
                            }
                        }

                        // A record whose file no longer exists is deleted from the database by id
                        // and dropped from the list, so it never reaches the view.
                        if (!FileUtils.isFileExists(record.getFilePath())) {
                            RecordDao recordDao = MainApplication.getInstance().getDaoSession().getRecordDao();
                            recordDao.deleteByKey(record.getId());
                            record.setFilePath(null);
                            record.setFileUrl(null);
                            iterator.remove();
                        }
                    }

                    // Sorts by dateTime in descending order, newest first. The grouping below
                    // relies on this order, because records with the same date must be adjacent to
                    // fall into one group.
                    Collections.sort(recordList, new Comparator<Record>() {
                        @Override
                        public int compare(Record o1, Record o2) {
                            return Long.compare(o2.getDateTime(), o1.getDateTime());
                        }
                    });


                    // The placeholder bean is never added to the result. A record opens a new
                    // group whenever its date differs from the current group's date, so dates A,
                    // A, B give two groups, holding two records and one.
                    VideoDateBean videoDateBean = new VideoDateBean();
                    videoDateBean.setVideoBeanList(new ArrayList<VideoBean>());
                    for (Record record : recordList) {
                        if (!record.getFileDate().equals(videoDateBean.getVideoDate())) {
                            videoDateBean = new VideoDateBean();
                            videoDateBean.setVideoDate(record.getFileDate());
                            videoDateBean.setVideoBeanList(new ArrayList<VideoBean>());
                            videoDateList.add(videoDateBean);
                        }
                        VideoBean videoBean = new VideoBean();
                        videoBean.setId(record.getId());
                        videoBean.setVideoName(record.getFileName());
                        videoBean.setVideoDate(record.getFileDate());
                        videoBean.setVideoPath(record.getFilePath());
                        videoBean.setVideoSize(record.getFileSize());
                        // The stored videoType is used as an index into VideoType's declaration
                        // order, so reordering that enum changes how existing records are read.
                        videoBean.setVideoType(VideoType.values()[record.getVideoType().intValue()]);
                        videoBean.setFileType(record.getFileType());
                        videoBean.setDateTime(record.getDateTime());
                        if (!StringUtils.isNullOrEmpty(record.getVideoNode())) {
                            // videoNode holds a JSON array of anchors. Records with no anchors
                            // leave the bean's anchor list untouched.
                            List<VideoAnchor> anchorList = new Gson().fromJson(record.getVideoNode(), new TypeToken<List<VideoAnchor>>() {
                            }.getType());
                            videoBean.setVideoAnchorList(anchorList);
                        }
                        // A zero latitude or zero longitude counts as having no fix, so no
                        // Position is attached.
                        if (record.getLatitude() != 0 && record.getLongitude() != 0) {
                            Position latLng = new Position(record.getLatitude(), record.getLongitude(), record.getDirection(), record.getTimestamp());
                            videoBean.setPosition(latLng);
                        }
                        videoBean.setAddress(record.getAddress());
                        videoDateBean.getVideoBeanList().add(videoBean);
                    }
                }
            } catch (Exception e) {
                // A failure partway through is shown as an error. Groups built before the failure
                // are still delivered by the finally block.
                mView.showError(e.getMessage());
            } finally {
                mView.setVideoList(videoDateList);
            }
        }
        // Reached with or without a username. Without one it delivers the empty list; with one it
        // delivers the same list again after the finally block.
        mView.setVideoList(videoDateList);
    }

    /**
     * Deletes the chosen videos asynchronously: the work runs on an IO thread and the result is
     * handled on the main thread. Media-store rows are removed path by path, then the database
     * records are removed in one batch.
     */
    public void deleteVideoList(final List<VideoBean> videoBeanList) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {

                try {
                    List<Long> keys = new ArrayList<>();
                    RecordDao recordDao = MainApplication.getInstance().getDaoSession().getRecordDao();
                    for (VideoBean videoBean : videoBeanList) {
                        // Every id is queued for database deletion, whether or not its file still
                        // exists.
                        keys.add(videoBean.getId());
                        File file = new File(videoBean.getVideoPath());
                        // Only paths that exist on disk have their media-store rows removed. Both
                        // the image and the video tables are matched on the DATA column, which
                        // covers entries indexed as either kind.
                        if (file.exists()) {
                            mContext.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.MediaColumns.DATA + "=?", new String[]{videoBean.getVideoPath()});
                            mContext.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.MediaColumns.DATA + "=?", new String[]{videoBean.getVideoPath()});
                        }
                    }
                    // All keys are removed in one transaction after the media-store loop. If the
                    // loop throws, no records are deleted.
                    recordDao.deleteByKeyInTx(keys);

                    // The outcome is sent through onNext as true or false. Exceptions are caught
                    // here, so failures arrive as false rather than through onError.
                    e.onNext(true);
                } catch (Exception e1) {
                    e.onNext(false);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    // Keeps the subscription handed over in onSubscribe so that the terminal
                    // callbacks can dispose it.
                    private Disposable disposable;
                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                        mView.showError(mContext.getString(R.string.video_delete_failed));
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        this.disposable = d;
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // false means the IO work threw, and the view shows the delete-failed
                        // message.
                        if (aBoolean) {
                            mView.deleteSuccess();
                        } else {
                            mView.showError(mContext.getString(R.string.video_delete_failed));
                        }
                    }
                });
    }
}
