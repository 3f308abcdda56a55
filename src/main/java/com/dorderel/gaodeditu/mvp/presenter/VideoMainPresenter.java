/*
 * Loads the list of recorded videos over a socket and marks which of them are already saved
 * locally. getVideoList stores its request in sendMsg. It sends the request at once if connected;
 * otherwise it connects and VideoSocketCallback.onConnected sends it. On a successful video reply
 * the callback turns the parallel date, name, size, GPS and anchor lists into date groups, checks
 * each expected local path against the record table and passes the groups to the view. The socket
 * client is created once per presenter and closed in onDestroy.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.bean.VideoDateBean;
import com.dorderel.gaodeditu.data.entity.Position;
import com.dorderel.gaodeditu.data.entity.greendao.Record;
import com.dorderel.gaodeditu.data.enums.DownloadStatus;
import com.dorderel.gaodeditu.data.enums.FileType;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.greendao.RecordDao;
import com.dorderel.gaodeditu.mvp.view.IVideoMainView;
import com.dorderel.gaodeditu.socket.SocketCallback;
import com.dorderel.gaodeditu.socket.SocketClient;
import com.dorderel.gaodeditu.socket.param.SocketParam;
import com.dorderel.gaodeditu.socket.param.SocketParamFactory;
import com.dorderel.gaodeditu.socket.param.data.VideoAnchor;
import com.dorderel.gaodeditu.socket.param.data.VideoFileList;
import com.dorderel.gaodeditu.utils.FileUtils;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.mvpframe.utils.L;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoMainPresenter extends BasePresenter<IVideoMainView> {

    /**
     * Created by the first getVideoList call and reused after that; it stays null until then.
     */
    private SocketClient socketClient;

    /**
     * Root folder for recorded videos. Local paths are built beneath it as a date folder without
     * dashes, then the file name without colons.
     */
    private String filePath = FileUtils.getUserMediaPath(VideoType.RECORD);

    /**
     * The last request built by getVideoList, kept in a field so onConnected can send it once the
     * connection is up.
     */
    private String sendMsg;

    public VideoMainPresenter(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (socketClient != null) {
            socketClient.close();
        }
    }


    /**
     * Checks that the path built from a date and a name stays under filePath after both paths are
     * canonicalized. It walks up the target's parents toward the root, and finding base among them
     * means the target is inside. A name such as ../../x resolves above filePath, so the walk
     * finds no match and the file is skipped. Any I/O error also gives false.
     */
    private boolean isInMediaFolder(String videoDate, String videoName) {
        try {
            File base = new File(filePath).getCanonicalFile();
            File target = new File(filePath + File.separator + videoDate.replace("-", "") + File.separator + videoName.replace(":", "")).getCanonicalFile();
            for (File parent = target.getParentFile(); parent != null; parent = parent.getParentFile()) {
                if (parent.equals(base)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public void getVideoList() {
        sendMsg = SocketParamFactory.getVideoInitialParam(2);
        if (socketClient == null) {
            socketClient = new SocketClient();
            socketClient.setSocketCallback(new VideoSocketCallback());
        }
        // If already connected, the request goes out now; otherwise connect() is called and
        // onConnected sends sendMsg, which is why the field is set first.
        if (socketClient.isConnected()) {
            socketClient.send(sendMsg);
        } else {
            socketClient.connect();
        }
    }


    /**
     * Socket listener for this presenter. It reads the outer presenter's socketClient, sendMsg,
     * filePath and mView.
     */
    class VideoSocketCallback extends SocketCallback {

        @Override
        public void onConnected(SocketClient socketClient) {
            L.i("socket", "Socket 连接成功");
            socketClient.send(sendMsg);
        }

        @Override
        public void onMessage(SocketParam message) {
            // Replies for other function IDs are ignored, and the view is not notified.
            if(message.getFunctionID() == SocketParamFactory.FunctionID_Video) {
                if (message.getStatus() == SocketParamFactory.Status_Success && !StringUtils.isNullOrEmpty(message.getData())) {
                    VideoFileList data = new Gson().fromJson(message.getData(), VideoFileList.class);
                    if (data != null) {
                        socketClient.stop();
                        String videoDate;
                        List<VideoDateBean> videoDateBeanList = new ArrayList<>();
                        // One date group is built for each entry in the date list, in the order
                        // received.
                        for (int i = 0; i < data.getDate().size(); i++) {
                            videoDate = data.getDate().get(i);
                            VideoDateBean videoDateBean = new VideoDateBean();
                            videoDateBean.setVideoDate(videoDate);
                            List<VideoBean> videoBeanList = new ArrayList<>();
                            List<String> videoNameList = new ArrayList<>();
                            List<Integer> videoSizeList = new ArrayList<>();
                            List<Position> positionList = new ArrayList<>();
                            List<ArrayList<VideoAnchor>> VideoAnchorsList = new ArrayList<>();
                            // The name, size, GPS and anchor lists are parallel: outer index i
                            // matches the date list and inner index j matches the file. Each one
                            // is used only when present and long enough.
                            if (data.getVideoList() != null && data.getVideoList().size() > i) {
                                videoNameList = data.getVideoList().get(i);
                            }
                            if (data.getSize() != null && data.getSize().size() > i) {
                                videoSizeList = data.getSize().get(i);
                            }
                            if (data.getGps() != null && data.getGps().size() > i) {
                                positionList = data.getGps().get(i);

                            }
                            if (data.getAnchorList() != null && data.getAnchorList().size() > i) {
                                VideoAnchorsList = data.getAnchorList().get(i);

                            }
                            for (int j = 0; j < videoNameList.size(); j++) {
                                // Sizes are read at the same index as names; a file with no size
                                // entry is skipped.
                                if (videoSizeList != null && videoSizeList.size() > j && videoSizeList.get(j) >= 5 && isInMediaFolder(videoDate, videoNameList.get(j))) {
                                    try {
                                        VideoBean videoBean = new VideoBean();
                                        videoBean.setVideoName(videoNameList.get(j));
                                        videoBean.setVideoSize(videoSizeList.get(j));
                                        if (positionList != null && positionList.size() > j) {
                                            videoBean.setPosition(positionList.get(j));
                                        }
                                        if (VideoAnchorsList != null && VideoAnchorsList.size() > j) {
                                            videoBean.setVideoAnchorList(VideoAnchorsList.get(j));
                                        }
                                        videoBean.setVideoDate(videoDate);
                                        videoBean.setVideoType(VideoType.RECORD);
                                        videoBean.setFileType(FileType.VIDEO.getType());
                                        // Builds the expected local path: date yyyy-MM-dd and name
                                        // HH:mm:ss plus a suffix map to filePath/yyyyMMdd/HHmmss
                                        // plus that suffix.
                                        String videoPath = filePath + File.separator + videoDate.replace("-", "") + File.separator + videoNameList.get(j).replace(":", "");
                                        videoBean.setVideoPath(videoPath);
                                        // The first eight characters of the name are read as
                                        // HH:mm:ss. A shorter name throws, and the catch below
                                        // skips that file.
                                        String dateTimeStr = videoDate + " " + videoNameList.get(j).substring(0,8);
                                        Long dateTime = TimeUtils.stringToLong(dateTimeStr, "yyyy-MM-dd HH:mm:ss");
                                        videoBean.setDateTime(dateTime);
                                        RecordDao recordDao = MainApplication.getInstance().getDaoSession().getRecordDao();
                                        /**数据库查看是否存在，如果数据库里没有对应数据，则未下载，
                                         * 如果有数据，则需要看对应文件在不在，文件存在，则已下载，文件不存在，则删除数据，未下载
                                         */
                                        Record record = recordDao.queryBuilder().whereOr(RecordDao.Properties.FilePath.eq(videoPath), RecordDao.Properties.FileUrl.eq(videoPath)).build().unique();
                                        if (record != null) {
                                            // Either stored location counts. Only when neither
                                            // file exists is the row deleted.
                                            if (FileUtils.isFileExists(record.getFilePath()) || FileUtils.isFileExists(record.getFileUrl())) {
                                                videoBean.setDownloadStatus(DownloadStatus.DOWNLOADED.getStatus());
                                            } else {
                                                recordDao.deleteByKey(record.getId());
                                                videoBean.setDownloadStatus(DownloadStatus.UNDOWNLOAD.getStatus());
                                            }
                                        } else {
                                            videoBean.setDownloadStatus(DownloadStatus.UNDOWNLOAD.getStatus());
                                        }
                                        videoBeanList.add(videoBean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Assigned inside the file loop, so a date with no names never has
                                // its list set here.
                                videoDateBean.setVideoBeanList(videoBeanList);
                            }
                            videoDateBeanList.add(videoDateBean);
                        }
                        // The return skips the null below. The view receives null only for a video
                        // reply with a failed status, empty data or a result that parses to null.
                        mView.setVideoList(videoDateBeanList);
                        return;
                    }
                }
                mView.setVideoList(null);
            }
        }

        /**
         * 连接异常回调
         */
        @Override
        public void onError(Throwable ex) {
            // Connection errors reach the view only while mView is set.
            if (mView != null) {
                mView.showError(ex.getMessage());
            }
        }

    }


}
