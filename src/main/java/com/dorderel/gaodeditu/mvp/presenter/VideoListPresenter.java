/*
 * Lists the video files the device reports for a date, marks recordings already downloaded by
 * matching Record rows and existing files, downloads one video at a time and asks the device to
 * delete files. One SocketClient is shared: downloadVideo installs a new VideoDownloadCallback
 * each time, while deleteRemoteVideo installs VideoDeleteCallback only when it creates the client.
 * The download request travels through the sendMsg field, so onConnected sends whatever
 * downloadVideo stored last. On completion the callback stops the client, clears isDownLoading and
 * inserts a Record row whose FilePath is the path getVideoList matches against.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.data.entity.greendao.Record;
import com.dorderel.gaodeditu.data.entity.greendao.UserInfo;
import com.dorderel.gaodeditu.data.enums.DownloadStatus;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.greendao.RecordDao;
import com.dorderel.gaodeditu.greendao.UserInfoDao;
import com.dorderel.gaodeditu.mvp.view.IVideoListView;
import com.dorderel.gaodeditu.socket.SocketCallback;
import com.dorderel.gaodeditu.socket.SocketClient;
import com.dorderel.gaodeditu.socket.param.SocketParam;
import com.dorderel.gaodeditu.socket.param.SocketParamFactory;
import com.dorderel.gaodeditu.socket.param.data.DownloadData;
import com.dorderel.gaodeditu.socket.param.data.VideoParam;
import com.dorderel.gaodeditu.utils.FileUtils;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.T;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表
 */

public class VideoListPresenter extends BasePresenter<IVideoListView> {

    /**
     * Shared by downloads and deletes; created on first use and closed in onDestroy.
     */
    private SocketClient socketClient;   //socket
    /**
     * Written by downloadVideo and read by VideoDownloadCallback.onConnected, so a newer request
     * replaces the one a pending connection will send.
     */
    private String sendMsg;
    /**
     * Base directory for recordings, fixed at construction; getVideoList builds local paths under
     * it.
     */
    private String filePath = FileUtils.getUserMediaPath(VideoType.RECORD);
    /**
     * Set by downloadVideo; cleared on completion and in onError.
     */
    private boolean isDownLoading;
    public VideoListPresenter(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes without nulling the reference.
        if (socketClient != null) {
            socketClient.close();
        }
    }

    /**
     * 获得标志
     * @return 是否正在下载视频
     */
    public boolean getIsDownloading(){
        return isDownLoading;
    }

    /**
     * 根据类型获得视频列表
     * @param videoDate  日期
     * @param videoType  类型
     * @param videoNameList  文件名列表
     * @param videoSizeList  文件大小
     */
    public void getVideoList(String videoDate, VideoType videoType, List<String> videoNameList, List<Integer> videoSizeList) {
        List<VideoBean> videoBeanList = new ArrayList<>();
        // videoSizeList is read at the same index, so it must hold at least as many entries as the
        // name list.
        for (int i = 0; i < videoNameList.size(); i++) {
            // Entries whose size is below 5 are left out of the list entirely.
            if (videoSizeList.get(i) >= 5) {
                VideoBean videoBean = new VideoBean();
                videoBean.setVideoName(videoNameList.get(i));
                videoBean.setVideoSize(videoSizeList.get(i));
                videoBean.setVideoDate(videoDate);
                videoBean.setVideoType(videoType);

                // Local path is base, compact date folder, then colon-free name; for example
                // 10:20:30.mp4 becomes base/(date digits)/102030.mp4.
                String videoPath = filePath + File.separator + videoDate.replace("-", "") + File.separator + videoNameList.get(i).replace(":", "");
                videoBean.setVideoPath(videoPath);
                // Only recordings are checked against the database; other types keep VideoBean's
                // default status.
                if (videoType == VideoType.RECORD) {
                    RecordDao recordDao = MainApplication.getInstance().getDaoSession().getRecordDao();
                    // A row matches when either FilePath or FileUrl equals the computed path;
                    // unique() expects at most one such row.
                    Record record = recordDao.queryBuilder()
                            .whereOr(RecordDao.Properties.FilePath.eq(videoPath),RecordDao.Properties.FileUrl.eq(videoPath))
                            .build().unique();
                    if (record != null) {
                        // Download state is judged by the file at FilePath or FileUrl. When
                        // neither file exists, the stale row is deleted.
                        if (FileUtils.isFileExists(record.getFilePath()) || FileUtils.isFileExists(record.getFileUrl())) {
                            videoBean.setDownloadStatus(DownloadStatus.DOWNLOADED.getStatus());
                        } else {
                            recordDao.deleteByKey(record.getId());
                            videoBean.setDownloadStatus(DownloadStatus.UNDOWNLOAD.getStatus());
                        }
                    }else{
                        videoBean.setDownloadStatus(DownloadStatus.UNDOWNLOAD.getStatus());
                    }
                }
                videoBeanList.add(videoBean);
            }
        }
        // The view gets the list only when one is attached.
        if (mView != null) {
            ((IVideoListView) mView).setVideoList(videoBeanList);
        }

    }

    /**
     * 下载视频
     * @param videoBean 视频信息
     */
    public void downloadVideo(VideoBean videoBean) {
        // One download at a time; a call while busy only shows a toast.
        if (!isDownLoading) {
            isDownLoading = true;
            // Remote path: date digits, a slash, then the colon-free name.
            String path = videoBean.getVideoDate().replace("-", "") + "/" + videoBean.getVideoName().replace(":", "");
            sendMsg = SocketParamFactory.getVideoDownLoadParam(videoBean.getVideoType().getType(),path );
            // Files land in the RECORD directory under the date digits whatever the bean's type;
            // the file name is the colon-free video name.
            String filePath =  FileUtils.getUserMediaPath(VideoType.RECORD) + File.separator + videoBean.getVideoDate().replace("-", "");
            // A new client sends from onConnected; an existing one gets a fresh callback, then
            // sends now if connected or reconnects and sends from onConnected.
            if (socketClient == null) {
                socketClient = new SocketClient();
                socketClient.setSocketCallback(new VideoDownloadCallback(videoBean));
                socketClient.connect();
            } else {
                socketClient.setSocketCallback(new VideoDownloadCallback(videoBean));
                if (socketClient.isConnected()){
                    socketClient.sendDownloadVideo(sendMsg, filePath, videoBean.getVideoName().replace(":", ""));
                }else{
                    socketClient.connect();
                }

            }
        } else {
            T.showShort(mContext, R.string.tip_video_downloading);
        }
    }

    /**
     * 删除设备上的视频
     * @param filePath 视频路径
     */
    public void deleteRemoteVideo(String filePath) {
        // The delete request always names the RECORD type.
        String deleteMsg = SocketParamFactory.getVideoDeleteParam(VideoType.RECORD, filePath);
        if (socketClient == null) {
            socketClient = new SocketClient();
            // Only a new client gets the delete callback; an existing client keeps its current
            // callback, which then receives the delete reply.
            socketClient.setSocketCallback(new VideoDeleteCallback(deleteMsg));
            socketClient.connect();
            return;
        }
        // A new client sends deleteMsg from VideoDeleteCallback.onConnected. An existing client
        // sends it here, and only when isConnected is true at this moment.
        if (socketClient.isConnected()) {
            socketClient.send(deleteMsg);
        } else {
            socketClient.connect();
        }
    }

    /**************************************VideoDeleteCallback************************************************/
    class VideoDeleteCallback extends SocketCallback {
        private String deleteMsg;

        public VideoDeleteCallback(String deleteMsg) {
            this.deleteMsg = deleteMsg;
        }

        @Override
        public void onConnected(SocketClient SocketClient) {
            // Sends the request captured at construction as soon as the connection is up.
            SocketClient.send(deleteMsg);
        }

        @Override
        public void onMessage(SocketParam message) {
            // Only successful delete replies are logged; other replies and errors are ignored.
            if (message.getFunctionID() == SocketParamFactory.FunctionID_Video_Delete){
                if (message.getStatus() == SocketParamFactory.Status_Success){
                    L.d(message.getData());
                }
            }
        }

        @Override
        public void onError(Throwable ex) {

        }
    }

    /**************************************VideoDownloadCallback************************************************/
    class VideoDownloadCallback extends SocketCallback {
        private VideoBean videoBean;

        public VideoDownloadCallback(VideoBean videoBean) {
            this.videoBean = videoBean;
        }

        @Override
        public void onConnected(SocketClient socketClient) {
            L.i("socket", "Socket 连接成功");
            // Rebuilds the same directory and file name as downloadVideo but takes the request
            // from the presenter's sendMsg.
            String filePath =  FileUtils.getUserMediaPath(VideoType.RECORD) + File.separator + videoBean.getVideoDate().replace("-", "");
            socketClient.sendDownloadVideo(sendMsg, filePath, videoBean.getVideoName().replace(":", ""));
        }

        @Override
        public void onMessage(SocketParam message) {
            // Non-success replies are ignored here, so the flag stays set until completion or
            // onError.
            if (message.getFunctionID() != SocketParamFactory.FunctionID_Video){
                return;
            }
            if (message.getStatus() == SocketParamFactory.Status_Success) {
                if (StringUtils.isNullOrEmpty(message.getData())){
                    return;
                }
                // The confirm reply sets only the total file size; the status is not changed here.
                if (message.getServiceID() == SocketParamFactory.ServiceID_Server_Confirm) {
                    VideoParam videoData = new Gson().fromJson(message.getData(), VideoParam.class);
                    if (videoData != null) {
                        int totallength = videoData.getFileLength();
                        videoBean.setDownloadFileSize(totallength);
                        if (mView != null) {
                            mView.showDownloadInfo(videoBean);
                        }
                    }

                } else if (message.getServiceID() == SocketParamFactory.ServiceID_Client_Download) {
                    DownloadData downloadData = new Gson().fromJson(message.getData(), DownloadData.class);
                    // Progress is replaced by the reported downloaded length on each message.
                    videoBean.setDownloadProgress(downloadData.getDownloadLength());
                    if (mView != null){
                        mView.showDownloadProgress(videoBean);
                    }
                    if (downloadData.getIsCompleted()) {
                        // Stops the presenter's client; the reference is kept for the next
                        // downloadVideo call.
                        socketClient.stop();
                        isDownLoading = false;
                        videoBean.setDownloadStatus(DownloadStatus.DOWNLOADED.getStatus());
                        videoBean.setDownloadProgress(0);
                        try {
                            // Byte length divided by 1048576 (2^20) gives megabytes.
                            float size = downloadData.getFileLength() / 1048576;
                            UserInfo userInfo = MainApplication.getInstance().getDaoSession().getUserInfoDao().queryBuilder()
                                    .where(UserInfoDao.Properties.NicigoName.eq(Global.getUserName()))
                                    .build().unique();
                            // A row is inserted only for a found user and a RECORD bean; its
                            // generated id is stored on the bean.
                            if (userInfo != null) {
                                if (videoBean.getVideoType() == VideoType.RECORD) {
                                    RecordDao recordDao = MainApplication.getInstance().getDaoSession().getRecordDao();
                                    Record record = new Record();
                                    record.setId(null);
                                    record.setUId(userInfo.getId());
                                    record.setFileName(videoBean.getVideoName());
                                    record.setFileDate(videoBean.getVideoDate());
                                    record.setFilePath(videoBean.getVideoPath());
                                    record.setVideoType(videoBean.getVideoType().getType());
                                    record.setFileType(videoBean.getFileType());
                                    record.setFileSize(size);
                                    String videoAnchor = new Gson().toJson(videoBean.getVideoAnchorList());
                                    record.setVideoNode(videoAnchor);
                                    // Only latitude and longitude are saved, and only when a
                                    // position exists.
                                    if (videoBean.getPosition() != null){
                                        record.setLatitude(videoBean.getPosition().getLatitude());
                                        record.setLongitude(videoBean.getPosition().getLongitude());
                                    }
                                    if (Global.getDevice() != null){
                                        Device device = Global.getDevice();
                                        record.setCarNum(device.getCarNum());
                                        record.setSerNum(device.getSerNum());
                                    }
                                    record.setDateTime(videoBean.getDateTime());
                                    record.setUpdateTime(TimeUtils.time());
                                    record.setCreateTime(TimeUtils.time());
                                    long id = recordDao.insert(record);
                                    videoBean.setId(id);
                                }
                            }
                        } catch (Exception e) {
                            // A failed insert is only printed; finally still pushes the downloaded
                            // state to the view.
                            e.printStackTrace();
                        } finally {
                            if (mView != null) {
                                mView.showDownloadProgress(videoBean);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onError(Throwable ex) {
            // Errors clear the flag and reset the bean, but the client is neither closed nor
            // cleared.
            isDownLoading = false;
            videoBean.setDownloadStatus(DownloadStatus.UNDOWNLOAD.getStatus());
            videoBean.setDownloadProgress(0);
            if (mView != null && ex != null) {
                mView.showDownloadError(ex.getMessage());
            }
        }
    }
}
