/*
 * Lists the media files stored on a remote device and deletes them, over socket connections, and
 * reports the results to an IVideoRemoteView. A list request goes out on one reused connection.
 * VideoSocketCallback parses the reply into per-date groups, sets each file's download state from
 * local greendao records, sorts the groups and hands them to the view. Deletes are held in a
 * shared queue and served by up to six short-lived connections. Each VideoDeleteSocketCallback
 * keeps taking queued commands until the queue is empty, and the list of open delete connections
 * tells when all deletes are done.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.bean.VideoDateBean;
import com.dorderel.gaodeditu.data.bean.VideoHourBean;
import com.dorderel.gaodeditu.data.entity.greendao.Record;
import com.dorderel.gaodeditu.data.enums.DownloadStatus;
import com.dorderel.gaodeditu.data.enums.FileType;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.greendao.RecordDao;
import com.dorderel.gaodeditu.mvp.view.IVideoRemoteView;
import com.dorderel.gaodeditu.socket.SocketCallback;
import com.dorderel.gaodeditu.socket.SocketClient;
import com.dorderel.gaodeditu.socket.param.SocketParam;
import com.dorderel.gaodeditu.socket.param.SocketParamFactory;
import com.dorderel.gaodeditu.socket.param.data.MediaBeanData;
import com.dorderel.gaodeditu.socket.param.data.MediaData;
import com.dorderel.gaodeditu.socket.param.data.MediaListData;
import com.dorderel.gaodeditu.socket.param.data.MediaParam;
import com.dorderel.gaodeditu.socket.param.data.MediaPicData;
import com.dorderel.gaodeditu.utils.FileUtils;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.mvpframe.utils.L;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 视频列表
 */
public class VideoRemotePresenter extends BasePresenter<IVideoRemoteView> {
    /**
     * Local folders, one per media type. A remote file's local path is one of these plus the
     * compact date and file name, and that path is the key used to find its download record.
     */
    private String recordPath = FileUtils.getUserMediaPath(VideoType.RECORD);
    private String dangerousPictruePath = FileUtils.getUserMediaPath(VideoType.DANGEROUS_PICTURE);
    private String dangerousVideoPath = FileUtils.getUserMediaPath(VideoType.DANGEROUS_VIDEO);
    private String onekeyPictruePath = FileUtils.getUserMediaPath(VideoType.ONEKEY_PICTURE);
    private String onekeyVideoPath = FileUtils.getUserMediaPath(VideoType.ONEKEY_VIDEO);

    /**
     * Last list request built by getVideoList. A copy goes into each VideoSocketCallback so it can
     * be sent once a connection opens.
     */
    private String sendMsg;
    /**
     * One connection reused for list requests. It is created on first use, stopped after a usable
     * list reply and closed in onDestroy.
     */
    private SocketClient socketClient;
    /**
     * Delete commands waiting for a connection. The contains check keeps only one copy of an
     * identical command string.
     */
    private LinkedBlockingQueue<String> deleteQueue = new LinkedBlockingQueue<>();
    /**
     * Delete connections that are still open. Callbacks remove their own entry, and an empty list
     * means all delete work has finished.
     */
    private List<SocketClient> socketClientList = new ArrayList<>(5);

    public VideoRemotePresenter(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue is emptied before the connections close, so a delete reply handled after this
        // point finds nothing more to send.
        deleteQueue.clear();
        // Closes every delete connection and then forgets them, so a later delete starts from an
        // empty pool.
        for (SocketClient socketClient : socketClientList) {
            if (socketClient != null) {
                socketClient.close();
            }
        }
        socketClientList.clear();
        if (socketClient != null) {
            socketClient.close();
        }
    }

    /**
     * Picks the list request by category. Any type other than RECORD, DANGEROUS or ONEKEY leaves
     * sendMsg as the previous request.
     */
    public void getVideoList(VideoType videoType) {
        if (videoType == VideoType.RECORD) {
            sendMsg = SocketParamFactory.getMediaListParam(2);
        } else if (videoType == VideoType.DANGEROUS) {
            sendMsg = SocketParamFactory.getMediaListParam(6);
        } else if (videoType == VideoType.ONEKEY) {
            sendMsg = SocketParamFactory.getMediaListParam(7);
        }
        if (socketClient == null) {
            socketClient = new SocketClient();
        }
        // A new callback is set on each call so the reply is parsed for the latest videoType. On a
        // live connection the request goes out at once; otherwise connect() runs and the
        // callback's onConnected sends it.
        socketClient.setSocketCallback(new VideoSocketCallback(sendMsg, videoType));
        if (socketClient.isConnected()) {
            socketClient.send(sendMsg);
        } else {
            socketClient.connect();
        }
    }

    /**
     * Builds one delete command for each selected file whose download status is neither
     * DOWNLOADING nor DOWNLOADPRE. Files being downloaded are skipped silently. The remote name
     * always starts with the date with its dashes removed (YYYY-MM-DD becomes YYYYMMDD).
     */
    public void deleteVideoList(List<VideoDateBean> videoDateDeleteList) {
        String sendMsg;
        for (VideoDateBean videoDate : videoDateDeleteList) {
            List<VideoBean> videoBeanList = videoDate.getVideoBeanList();
            for (VideoBean videoBean : videoBeanList) {
                if (videoBean.getVideoType() == VideoType.DANGEROUS_PICTURE) {
                    // A FOLDER bean here is a group of pictures built from pic_list. Each picture
                    // in it gets its own delete command, and the folder itself sends nothing.
                    if (videoBean.getFileType() == FileType.FOLDER.getType()) {
                        List<VideoBean> videoBeanList1 = videoBean.getPictureList();
                        if (videoBeanList1 != null && videoBeanList1.size() > 0) {
                            for (VideoBean video : videoBeanList1) {
                                if (video.getDownloadStatus() != DownloadStatus.DOWNLOADING.getStatus() && video.getDownloadStatus() != DownloadStatus.DOWNLOADPRE.getStatus()) {
                                    // Dangerous pictures are addressed as compact date / formatted
                                    // capture time without colons / picture name, because they sit
                                    // in a per-time folder on the device.
                                    String fileName = video.getVideoDate().replace("-", "")
                                            + "/"
                                            + TimeUtils.timeFormatTime(video.getDateTime()).replace(":", "")
                                            + "/" + video.getVideoName();
                                    sendMsg = SocketParamFactory.getVideoDeleteParam(video.getVideoType(), fileName);
                                    deleteVideo(sendMsg);
                                }
                            }
                        }
                    } else {
                        if (videoBean.getDownloadStatus() != DownloadStatus.DOWNLOADING.getStatus() && videoBean.getDownloadStatus() != DownloadStatus.DOWNLOADPRE.getStatus()) {
                            String fileName = videoBean.getVideoDate().replace("-", "")
                                    + "/"
                                    + TimeUtils.timeFormatTime(videoBean.getDateTime()).replace(":", "")
                                    + "/" + videoBean.getVideoName();
                            sendMsg = SocketParamFactory.getVideoDeleteParam(videoBean.getVideoType(), fileName);
                            deleteVideo(sendMsg);
                        }
                    }
                } else {
                    // Other files are addressed as compact date / name without colons. For
                    // example, the name 12:30:00.mp4 becomes YYYYMMDD/123000.mp4.
                    if (videoBean.getDownloadStatus() != DownloadStatus.DOWNLOADING.getStatus() && videoBean.getDownloadStatus() != DownloadStatus.DOWNLOADPRE.getStatus()) {
                        String fileName = videoBean.getVideoDate().replace("-", "")
                                + "/"
                                + videoBean.getVideoName().replace(":", "");
                        sendMsg = SocketParamFactory.getVideoDeleteParam(videoBean.getVideoType(), fileName);
                        deleteVideo(sendMsg);
                    }
                }
            }
        }
    }

    /**
     * Queues the command, then opens a new connection if fewer than six are open. That connection
     * takes the head of the queue, which may be an earlier command than this one. For example,
     * with eight commands and an empty pool, the first six calls each open a connection, and the
     * last two commands wait in the queue. Connections take them after their own replies arrive.
     */
    private void deleteVideo(String message) {
        if (!deleteQueue.contains(message)) {
            deleteQueue.offer(message);
        }
        if (socketClientList.size() < 6) {
            String deleteMsg = deleteQueue.poll();
            SocketClient socketClient = new SocketClient();
            socketClient.setSocketCallback(new VideoDeleteSocketCallback(deleteMsg));
            socketClient.connect();
            socketClientList.add(socketClient);
        }
    }

    /**
     * Handles the reply to one list request. sendMsg and videoType are fixed when the callback is
     * made. socketClient is set only when the connection is opened through this callback.
     */
    class VideoSocketCallback extends SocketCallback {
        String sendMsg;
        SocketClient socketClient;
        VideoType videoType;

        public VideoSocketCallback(String sendMsg, VideoType videoType) {
            this.sendMsg = sendMsg;
            this.videoType = videoType;
        }

        @Override
        public void onConnected(SocketClient socketClient) {
            L.i("socket", "Socket 连接成功");
            this.socketClient = socketClient;
            // The request is sent only after the connect completes. That is why getVideoList calls
            // connect() without sending.
            socketClient.send(sendMsg);
        }

        @Override
        public void onError(Throwable ex) {
            if (mView != null) {
                // Errors go to the view only while it is attached.
                mView.showError(ex.getMessage());
            }
        }

        @Override
        public void onMessage(SocketParam message) {
            // A list is built only from a success reply to the media function that carries data
            // and a media list. Any other reply clears the view's list with null.
            if (message.getFunctionID() == SocketParamFactory.FunctionID_Media) {
                if (message.getStatus() == SocketParamFactory.Status_Success) {//成功
                    if (StringUtils.isNullOrEmpty(message.getData())) {
                        mView.setVideoList(null);
                        return;
                    }
                    MediaParam data = new Gson().fromJson(message.getData(), MediaParam.class);
                    if (data == null || data.getMediaList() == null) {
                        mView.setVideoList(null);
                        return;
                    }
                    if (socketClient != null) {
                        // The list connection is stopped once a usable reply has arrived. It stays
                        // in the field and can be reused by the next getVideoList.
                        socketClient.stop();
                    }
                    MediaListData mediaListData = data.getMediaList();
                    List<MediaBeanData> mediaBeanDataList = new ArrayList<>();
                    // Gathers the categories for the requested type. RECORD takes record.
                    // DANGEROUS and ONEKEY each take their video and picture lists. Any other type
                    // takes all five. Null categories are skipped.
                    if (videoType == VideoType.RECORD) {
                        if (mediaListData.record != null) {
                            mediaBeanDataList.addAll(mediaListData.record);
                        }
                    } else if (videoType == VideoType.DANGEROUS) {
                        if (mediaListData.danger_video != null) {
                            mediaBeanDataList.addAll(mediaListData.danger_video);
                        }
                        if (mediaListData.danger_picture != null) {
                            mediaBeanDataList.addAll(mediaListData.danger_picture);
                        }
                    } else if (videoType == VideoType.ONEKEY) {
                        if (mediaListData.one_key_video != null) {
                            mediaBeanDataList.addAll(mediaListData.one_key_video);
                        }
                        if (mediaListData.one_key_picture != null) {
                            mediaBeanDataList.addAll(mediaListData.one_key_picture);
                        }
                    } else {
                        if (mediaListData.record != null) {
                            mediaBeanDataList.addAll(mediaListData.record);
                        }
                        if (mediaListData.danger_video != null) {
                            mediaBeanDataList.addAll(mediaListData.danger_video);
                        }
                        if (mediaListData.danger_picture != null) {
                            mediaBeanDataList.addAll(mediaListData.danger_picture);
                        }
                        if (mediaListData.one_key_video != null) {
                            mediaBeanDataList.addAll(mediaListData.one_key_video);
                        }
                        if (mediaListData.one_key_picture != null) {
                            mediaBeanDataList.addAll(mediaListData.one_key_picture);
                        }
                    }
                    // Merges entries that share a date, for example a record entry and a
                    // danger_video entry for the same day. Each date gets a fresh MediaBeanData
                    // whose lists are new copies, so the parsed entries are never modified. Null
                    // entries are skipped.
                    Map<String, MediaBeanData> mediaBeanDataMap = new HashMap<>();
                    for (MediaBeanData mediaBeanData : mediaBeanDataList) {
                        if (mediaBeanData != null) {
                            String date = mediaBeanData.getDate();
                            if (mediaBeanDataMap.get(date) == null) {
                                MediaBeanData mediaBeanData1 = new MediaBeanData();
                                mediaBeanData1.setDate(date);
                                mediaBeanData1.setMedia_list(new ArrayList<MediaData>());
                                mediaBeanData1.setPic_list(new ArrayList<MediaPicData>());
                                if (mediaBeanData.getMedia_list() != null) {
                                    mediaBeanData1.getMedia_list().addAll(mediaBeanData.getMedia_list());
                                }
                                if (mediaBeanData.getPic_list() != null) {
                                    mediaBeanData1.getPic_list().addAll(mediaBeanData.getPic_list());
                                }
                                mediaBeanDataMap.put(date, mediaBeanData1);
                            } else {
                                MediaBeanData mediaBeanData2 = mediaBeanDataMap.get(date);
                                if (mediaBeanData.getMedia_list() != null) {
                                    mediaBeanData2.getMedia_list().addAll(mediaBeanData.getMedia_list());
                                }
                                if (mediaBeanData.getPic_list() != null) {
                                    mediaBeanData2.getPic_list().addAll(mediaBeanData.getPic_list());
                                }
                            }
                        }
                    }
                    // HashMap iteration order is unspecified, so the date groups built here are
                    // sorted further down.
                    List<VideoDateBean> videoDateBeanList = new ArrayList<VideoDateBean>();
                    Iterator<Map.Entry<String, MediaBeanData>> iter = mediaBeanDataMap.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, MediaBeanData> entry = iter.next();
                        String videoDate = entry.getKey();
                        MediaBeanData value = entry.getValue();
                        VideoDateBean videoDateBean = new VideoDateBean();
                        videoDateBean.setVideoType(videoType);
                        videoDateBean.setVideoDate(videoDate);
                        List<VideoBean> videoBeanList = new ArrayList<VideoBean>();
                        videoDateBean.setVideoBeanList(videoBeanList);
                        // Counts downloaded files for this date across media_list and pic_list. It
                        // is written back to the date bean after each file, so the bean always
                        // holds the running total.
                        int videoDownloadedNum = 0;

                        List<MediaData> mediaDataList = value.getMedia_list();
                        List<MediaPicData> mediaPicDataList = value.getPic_list();
                        if (mediaDataList != null && mediaDataList.size() > 0) {
                            for (MediaData mediaData : mediaDataList) {
                                try {
                                    // Only .mp4 and .jpg names are kept. Any exception, such as a
                                    // null name, skips just this file and the loop goes on.
                                    if (mediaData.getName().endsWith(".mp4") || mediaData.getName().endsWith(".jpg")) {
                                        VideoBean videoBean = new VideoBean();
                                        videoBean.setVideoName(mediaData.getName());
                                        videoBean.setVideoSize(mediaData.getSize());
                                        videoBean.setPosition(mediaData.getGpsInfo());
                                        videoBean.setVideoAnchorList(mediaData.getEvents());
                                        videoBean.setVideoDate(videoDate);
                                        videoBean.setVideoType(videoType);
                                        // Type 2 marks a picture. Files start with recordPath.
                                        // DANGEROUS and ONEKEY switch to their own folder and
                                        // specific type, while a RECORD file keeps recordPath and
                                        // the RECORD type.
                                        String filePath = recordPath;
                                        if (mediaData.getType() == 2) {//照片
                                            videoBean.setFileType(FileType.IMAGE.getType());
                                            if (videoType == VideoType.DANGEROUS) {
                                                videoBean.setVideoType(VideoType.DANGEROUS_PICTURE);
                                                filePath = dangerousPictruePath;
                                            }
                                            if (videoType == VideoType.ONEKEY) {
                                                videoBean.setVideoType(VideoType.ONEKEY_PICTURE);
                                                filePath = onekeyPictruePath;
                                            }
                                        } else {//视频
                                            videoBean.setFileType(FileType.VIDEO.getType());
                                            if (videoType == VideoType.DANGEROUS) {
                                                videoBean.setVideoType(VideoType.DANGEROUS_VIDEO);
                                                filePath = dangerousVideoPath;
                                            }
                                            if (videoType == VideoType.ONEKEY) {
                                                videoBean.setVideoType(VideoType.ONEKEY_VIDEO);
                                                filePath = onekeyVideoPath;
                                            }
                                        }
                                        // No separator goes between the date and the name. For
                                        // example, the name 12:30:00.mp4 gives folder + separator
                                        // + YYYYMMDD123000.mp4.
                                        filePath += File.separator + videoBean.getVideoDate().replace("-", "") + mediaData.getName().replace(":", "");
                                        L.d(VideoRemotePresenter.class, filePath);
                                        videoBean.setVideoPath(filePath);

                                        // The first eight characters of the name are read as
                                        // HH:mm:ss and joined to the date. A shorter name throws,
                                        // and the catch skips the file.
                                        String dateTimeSrc = videoDate + " " + mediaData.getName().substring(0, 8);
                                        Long dateTime = TimeUtils.stringToLong(dateTimeSrc, "yyyy-MM-dd HH:mm:ss");
                                        videoBean.setDateTime(dateTime);
                                        RecordDao recordDao = MainApplication.getInstance().getDaoSession().getRecordDao();
                                        // Matches a record whose FilePath or FileUrl equals the
                                        // built path. greendao's unique() throws if more than one
                                        // row matches, and the outer catch then skips the file.
                                        Record record = recordDao.queryBuilder().whereOr(RecordDao.Properties.FilePath.eq(filePath),
                                                RecordDao.Properties.FileUrl.eq(filePath)).build().unique();

                                        // A record whose file still exists at either its FilePath
                                        // or its FileUrl counts as downloaded and passes on its id
                                        // and address. A record whose files are both gone is
                                        // deleted from the database, and the file shows as not
                                        // downloaded.
                                        if (record != null) {
                                            if (FileUtils.isFileExists(record.getFilePath()) || FileUtils.isFileExists(record.getFileUrl())) {//文件已经下载
                                                videoDownloadedNum++;
                                                videoBean.setId(record.getId());
                                                videoBean.setDownloadStatus(DownloadStatus.DOWNLOADED.getStatus());
                                                if (!StringUtils.isNullOrEmpty(record.getAddress())) {
                                                    videoBean.setAddress(record.getAddress());
                                                }
                                            } else {//文件已经删除
                                                recordDao.deleteByKey(record.getId());
                                                videoBean.setDownloadStatus(DownloadStatus.UNDOWNLOAD.getStatus());
                                            }
                                        } else {//文件未下载
                                            videoBean.setDownloadStatus(DownloadStatus.UNDOWNLOAD.getStatus());
                                        }
                                        videoBeanList.add(videoBean);
                                        videoDateBean.setVideoDownloadedNum(videoDownloadedNum);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Each pic_list entry with pictures becomes one FOLDER bean typed
                        // DANGEROUS_PICTURE, whatever videoType was requested. Its pictures become
                        // children.
                        if (mediaPicDataList != null && mediaPicDataList.size() > 0) {
                            for (MediaPicData mediaPicData : mediaPicDataList) {
                                try {
                                    if (mediaPicData.getPictures() != null && mediaPicData.getPictures().size() > 0) {
                                        List<MediaData> mediaDatas = mediaPicData.getPictures();
                                        String time = mediaPicData.getTime();
                                        // Turns the compact time into HH:mm:ss, for example 123000
                                        // becomes 12:30:00. A time shorter than five characters
                                        // throws at insert and the entry is skipped.
                                        time = new StringBuilder(time).insert(2, ":").insert(5, ":").toString();

                                        VideoBean videoBean = new VideoBean();
                                        videoBean.setVideoName(time);
                                        videoBean.setVideoDate(videoDate);
                                        videoBean.setVideoType(VideoType.DANGEROUS_PICTURE);
                                        videoBean.setFileType(FileType.FOLDER.getType());
                                        String dateTimeSrc = videoDate + " " + time;
                                        Long dateTime = TimeUtils.stringToLong(dateTimeSrc, "yyyy-MM-dd HH:mm:ss");
                                        videoBean.setDateTime(dateTime);
                                        List<VideoBean> videoBeans = new ArrayList<VideoBean>();
                                        videoBean.setPictureList(videoBeans);

                                        for (MediaData mediaData : mediaDatas) {
                                            VideoBean videoBean1 = new VideoBean();
                                            videoBean1.setVideoName(mediaData.getName());
                                            videoBean1.setVideoSize(mediaData.getSize());
                                            videoBean1.setPosition(mediaData.getGpsInfo());
                                            videoBean1.setVideoAnchorList(mediaData.getEvents());
                                            videoBean1.setVideoDate(videoDate);
                                            videoBean1.setVideoType(VideoType.DANGEROUS_PICTURE);
                                            videoBean1.setFileType(FileType.IMAGE.getType());

                                            // Unlike media_list files, the name is used without
                                            // removing colons, and the record is looked up by
                                            // FilePath only.
                                            String filePath = dangerousPictruePath + File.separator + videoDate.replace("-", "") + mediaData.getName();
                                            videoBean1.setVideoPath(filePath);
                                            // Every picture in a folder shares the folder's
                                            // capture time, which deleteVideoList later uses to
                                            // build the folder path.
                                            videoBean1.setDateTime(dateTime);

                                            // A database failure here leaves the picture's
                                            // download status unset, but the picture is still
                                            // added to the folder.
                                            try {
                                                RecordDao recordDao = MainApplication.getInstance().getDaoSession().getRecordDao();
                                                Record record = recordDao.queryBuilder().where(RecordDao.Properties.FilePath.eq(filePath)).build().unique();
                                                if (record != null) {
                                                    if (FileUtils.isFileExists(record.getFilePath()) || FileUtils.isFileExists(record.getFileUrl())) {//文件已经下载
                                                        videoDownloadedNum++;
                                                        videoBean1.setId(record.getId());
                                                        videoBean1.setDownloadStatus(DownloadStatus.DOWNLOADED.getStatus());
                                                        if (!StringUtils.isNullOrEmpty(record.getAddress())) {
                                                            videoBean1.setAddress(record.getAddress());
                                                        }
                                                    } else {
                                                        recordDao.deleteByKey(record.getId());
                                                        videoBean1.setDownloadStatus(DownloadStatus.UNDOWNLOAD.getStatus());
                                                    }
                                                } else {
                                                    videoBean1.setDownloadStatus(DownloadStatus.UNDOWNLOAD.getStatus());
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            videoBeans.add(videoBean1);
                                            videoDateBean.setVideoDownloadedNum(videoDownloadedNum);
                                        }
                                        videoBeanList.add(videoBean);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Dates that kept no file, because every file was filtered out or failed,
                        // are dropped.
                        if (videoDateBean.getVideoBeanList().size() > 0) {
                            videoDateBeanList.add(videoDateBean);
                        }
                    }

                    // Sorts date groups newest first. Empty or unparseable dates compare as equal,
                    // and Collections.sort is stable, so they keep their relative order.
                    Collections.sort(videoDateBeanList, new Comparator<VideoDateBean>() {
                        public int compare(VideoDateBean o1, VideoDateBean o2) {
                            int sort = 0;
                            try {
                                String dateStr1 = o1.getVideoDate();
                                String dateStr2 = o2.getVideoDate();
                                if (!StringUtils.isNullOrEmpty(dateStr1) && !StringUtils.isNullOrEmpty(dateStr2)) {
                                    Date date1 = TimeUtils.stringToDate(dateStr1, "yyyy-MM-dd");
                                    Date date2 = TimeUtils.stringToDate(dateStr2, "yyyy-MM-dd");
                                    sort = date2.compareTo(date1);
                                }
                            } catch (Exception e) {
                            }
                            return sort;
                        }
                    });

                    // One-key files are sorted newest first within each date. Both times are
                    // scaled by the same factor, so the order matches comparing the raw values. An
                    // exception makes the pair compare equal.
                    if (videoType == VideoType.ONEKEY) {
                        for (VideoDateBean bean : videoDateBeanList) {
                            List<VideoBean> videoBeans = bean.getVideoBeanList();
                            if (videoBeans != null && videoBeans.size() > 0) {
                                Collections.sort(videoBeans, new Comparator<VideoBean>() {
                                    @Override
                                    public int compare(VideoBean o1, VideoBean o2) {
                                        int sort = 0;
                                        try {
                                            long datetime1 = o1.getDateTime();
                                            long datetime2 = o2.getDateTime();
                                            Date date1 = new Date(datetime1 * 1000L);
                                            Date date2 = new Date(datetime2 * 1000L);
                                            sort = date2.compareTo(date1);
                                        } catch (Exception e) {
                                        }
                                        return sort;
                                    }
                                });
                            }
                        }
                    }

                    if (videoType == VideoType.RECORD) {
                        //删除最新日期中的第一条视频
                        if (videoDateBeanList.size() > 0) {
                            // Files in a record date are not re-sorted, so the one removed is the
                            // first in the order the device listed them. A date left empty by the
                            // removal is dropped as well.
                            if (videoDateBeanList.get(0).getVideoBeanList().size() > 0) {
                                videoDateBeanList.get(0).getVideoBeanList().remove(0);
                                if (videoDateBeanList.get(0).getVideoBeanList().size() == 0) {
                                    videoDateBeanList.remove(0);
                                }
                            } else {
                                videoDateBeanList.remove(0);
                            }
                        }

                        // Splits each record date into hour buckets. A new bucket starts whenever
                        // a file's hour differs from the previous file's, so only adjacent files
                        // are merged. For example, hours 10, 10, 11, 10 give three buckets: 10
                        // with two files, 11 with one, and 10 with one.
                        for (VideoDateBean videoDateBean : videoDateBeanList) {
                            String videoHour = "";
                            List<VideoBean> videoBeanList = new ArrayList<VideoBean>();
                            List<VideoHourBean> videoHourList = new ArrayList<VideoHourBean>();
                            for (VideoBean videoBean : videoDateBean.getVideoBeanList()) {
                                String hour = TimeUtils.timeFormatHour(videoBean.getDateTime());
                                if (!hour.equals(videoHour)) {
                                    videoHour = hour;
                                    videoBeanList = new ArrayList<VideoBean>();
                                    VideoHourBean videoHourBean = new VideoHourBean();
                                    videoHourBean.setVideoHour(videoHour);
                                    videoHourBean.setVideoBeanList(videoBeanList);
                                    videoHourList.add(videoHourBean);
                                }
                                videoBeanList.add(videoBean);
                            }
                            videoDateBean.setVideoHourBeanList(videoHourList);
                        }
                    }
                    // The same list object is given to the view, with the hour buckets attached
                    // for RECORD.
                    mView.setVideoList(videoDateBeanList);
                } else {
                    mView.setVideoList(null);
                }
            } else {
                mView.setVideoList(null);
            }
        }
    }

    /**
     * Runs one delete connection. It sends the command it was made with, then serves queued
     * commands until the queue is empty. mSocketClient is set when the connection opens and is
     * needed to send follow-up commands and to close.
     */
    class VideoDeleteSocketCallback extends SocketCallback {
        private String sendMsg;

        private SocketClient mSocketClient;

        public VideoDeleteSocketCallback(String deleteMsg) {
            sendMsg = deleteMsg;
        }

        @Override
        public void onConnected(SocketClient socketClient) {
            mSocketClient = socketClient;
            // Each connection starts with exactly one command taken from the queue by deleteVideo.
            socketClient.send(sendMsg);
        }

        @Override
        public void onError(Throwable ex) {
            L.d("删除错误" + ex.getMessage());
            // If the error comes before the connection opens, mSocketClient is still null, so
            // nothing is closed or removed here.
            if (mSocketClient != null) {
                mSocketClient.close();
                if (socketClientList.contains(mSocketClient)) {
                    socketClientList.remove(mSocketClient);
                }
            }
            // Only when no delete connection is left are the pending commands dropped and the
            // failure reported.
            if (socketClientList.size() == 0) {
                deleteQueue.clear();
                if (mView != null) {
                    mView.deleteFailed(ex.getMessage(), null);
                }
            }
        }

        /**
         * Handles one delete reply. After each reply, whether it succeeded or failed, this
         * connection takes the next queued command; if the queue is empty it closes and leaves the
         * list. deleteSuccess fires only when the last delete connection has finished.
         */
        @Override
        public void onMessage(SocketParam message) {
            if (message.getFunctionID() == SocketParamFactory.FunctionID_Video_Delete) {
                if (message.getStatus() == SocketParamFactory.Status_Success) {//成功
                    L.d("删除成功");
                } else if (mView != null) {
                    // A failed reply is reported to the view, but the connection still goes on
                    // with the queue.
                    mView.deleteFailed(mContext.getString(R.string.video_delete_failed), null);
                }
                if (deleteQueue.size() > 0) {
                    String deleteMsg = deleteQueue.poll();
                    // The same connection sends the next queued command, so the queue is drained
                    // without opening more connections.
                    mSocketClient.send(deleteMsg);
                } else {
                    mSocketClient.close();
                    if (socketClientList.contains(mSocketClient)) {
                        socketClientList.remove(mSocketClient);
                    }
                }
                if (socketClientList.size() == 0) {
                    mView.deleteSuccess();
                }
            }
        }
    }
}
