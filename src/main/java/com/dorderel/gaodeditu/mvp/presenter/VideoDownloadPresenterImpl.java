/*
 * Downloads one media file from the device over a socket and records the finished file in the
 * local database. downloadVideo builds the remote path and request, installs a
 * VideoDownloadCallback holding the bean, and then either sends at once on a live connection or
 * connects so that onConnected sends. The callback reads the server's confirm reply for the total
 * size and each progress reply for the downloaded length, updating the bean and the view. On
 * completion it inserts a Record row for the logged-in user. isDownLoading is shared by presenter
 * and callback, and makes downloadVideo ignore calls while a transfer runs.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.dorderel.gaodeditu.MainApplication;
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
import com.dorderel.gaodeditu.mvp.view.IVideoDownload;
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

/**
 * 视频download
 */

public class VideoDownloadPresenterImpl extends BasePresenter<IVideoDownload> implements VideoDownloadPresenter {

    /**
     * Created lazily by downloadVideo and nulled by stopClient; onDestroy closes it but keeps the
     * reference.
     */
    private SocketClient socketClient;   //socket
    private String sendMsg;
    private String filePath;
    /**
     * Allows one download at a time. Set in downloadVideo, and cleared on completion, on a non-1
     * status, in onError and in stopClient.
     */
    private boolean isDownLoading;
    private VideoDownloadCallback videoDownloadCallback;
    public VideoDownloadPresenterImpl(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes without nulling, so the field still points at the closed client after destroy.
        if (socketClient != null){
            socketClient.close();
        }
    }

    @Override
    public void downloadVideo(VideoBean videoBean) {
        // A client is created even while a download runs; everything after the flag check is
        // skipped in that case, so a busy call does nothing else.
        if (socketClient == null){
            socketClient = new SocketClient();
        }
        if (!isDownLoading){
            isDownLoading = true;
            // Remote path is the date with dashes removed, a slash, then the name with colons
            // removed; for example a name of 10:20:30.mp4 becomes 102030.mp4 inside the compact
            // date folder.
            String path = videoBean.getVideoDate().replace("-", "") + "/" + videoBean.getVideoName().replace(":", "");
            // Dangerous pictures sit one level deeper: the formatted capture time, with colons
            // removed, is a folder, and the file name keeps its colons.
            if (videoBean.getVideoType() == VideoType.DANGEROUS_PICTURE) {
                path = videoBean.getVideoDate().replace("-", "") + "/" + TimeUtils.timeFormatTime( videoBean.getDateTime()).replace(":", "") + "/" + videoBean.getVideoName();
            }
            sendMsg = SocketParamFactory.getMediaDownloadParam(videoBean.getVideoType().getType(),path );
            filePath = FileUtils.getUserMediaPath(videoBean.getVideoType());
            // A fresh callback on every call points all later messages at this bean.
            socketClient.setSocketCallback(new VideoDownloadCallback(videoBean,sendMsg));
            // On a live connection the request goes out here; otherwise connect() is called and
            // the callback's onConnected sends the same request.
            if (socketClient.isConnected()){
                // The local file name is the compact date directly followed by the colon-free name
                // with no separator, the same name onConnected passes.
                socketClient.sendDownloadVideo(sendMsg, filePath, videoBean.getVideoDate().replace("-", "") +videoBean.getVideoName().replace(":", ""));
            }else{
                socketClient.connect();
            }
        }
    }

    @Override
    public boolean isDownLoading() {
        return isDownLoading;
    }

    @Override
    public void stopClient() {
        // Clearing the flag and nulling the client makes the next downloadVideo build a new
        // SocketClient.
        isDownLoading = false;
        if (socketClient != null){
            socketClient.close();
            socketClient = null;
        }
    }

    /******************************************VideoDownloadCallback*******************************************/
    class VideoDownloadCallback extends SocketCallback {
        private VideoBean videoBean;
        /**
         * Separate from the presenter's field of the same name: it is set only in onConnected, so
         * onError closes a client only after a connection succeeded and leaves the presenter's
         * reference untouched.
         */
        private SocketClient socketClient;
        private String param;
        private String filePath;
        public void setVideoBean(VideoBean videoBean) {
            this.videoBean = videoBean;
        }

        /**
         * Leaves bean, param and filePath null, yet onConnected and onMessage read the bean, so it
         * must be set before any event arrives.
         */
        public VideoDownloadCallback(){}

        /**
         * param is the request text from SocketParamFactory; the target directory comes from the
         * bean's media type.
         */
        public VideoDownloadCallback(VideoBean videoBean,String param) {
            this.param = param;
            this.videoBean = videoBean;
            filePath =  FileUtils.getUserMediaPath(videoBean.getVideoType());
        }

        @Override
        public void onConnected(SocketClient socketClient) {
            // getSocket() is dereferenced for the log, so the client must hold a socket when this
            // fires.
            L.i("socket", "Socket 连接成功" + socketClient.getSocket().getLocalPort());
            this.socketClient = socketClient;
            socketClient.sendDownloadVideo(param, filePath, videoBean.getVideoDate().replace("-", "") +videoBean.getVideoName().replace(":", ""));
        }

        @Override
        public void onMessage(SocketParam message) {
            if (message.getFunctionID() != SocketParamFactory.FunctionID_Media){
                return;
            }
            // Any status other than 1 frees the presenter and resets the bean to undownloaded with
            // zero progress.
            if (message.getStatus() == SocketParamFactory.Status_Success){
                // A success reply without a body carries no size or progress, so nothing changes.
                if (StringUtils.isNullOrEmpty(message.getData())){
                    return;
                }
                if (message.getServiceID() == SocketParamFactory.ServiceID_Server_Confirm){
                    // The confirm reply carries the total length; the bean gets its file size and
                    // switches to downloading before the first progress update.
                    VideoParam videoParam = new Gson().fromJson(message.getData(), VideoParam.class);
                    if (videoParam != null){
                        int totallength = videoParam.getFileLength();
                        videoBean.setDownloadFileSize(totallength);
                        videoBean.setDownloadStatus(DownloadStatus.DOWNLOADING.getStatus());
                        if (mView != null){
                            mView.showDownloadInfo(videoBean);
                        }
                    }
                }else if (message.getServiceID() == SocketParamFactory.ServiceID_Client_Download){
                    DownloadData downloadData = new Gson().fromJson(message.getData(), DownloadData.class);
                    videoBean.setDownloadProgress(downloadData.getDownloadLength());
                    videoBean.setDownloadStatus(DownloadStatus.DOWNLOADING.getStatus());
                    if (mView != null){
                        mView.showDownloadProgress(videoBean);
                    }
                    // On completion the progress goes back to 0 and the bean is marked downloaded
                    // before the database row is written.
                    if (downloadData.getIsCompleted()){
                        isDownLoading = false;
                        videoBean.setDownloadProgress(0);
                        videoBean.setDownloadStatus(DownloadStatus.DOWNLOADED.getStatus());
                        try{
                            // Byte length divided by 1048576 (2^20) gives the megabytes stored in
                            // the record.
                            float size = downloadData.getFileLength() / 1048576;
                            // The row is tied to the user whose NicigoName matches the logged-in
                            // name; with no such user nothing is stored and the bean gets no id.
                            UserInfo userInfo = MainApplication.getInstance().getDaoSession().getUserInfoDao().queryBuilder()
                                    .where(UserInfoDao.Properties.NicigoName.eq(Global.getUserName()))
                                    .build().unique();
                            if (userInfo != null){
                                String videoAnchor = new Gson().toJson(videoBean.getVideoAnchorList());
                                String position = new Gson().toJson(videoBean.getPosition());
                                RecordDao recordDao = MainApplication.getInstance().getDaoSession().getRecordDao();
                                Record record = new Record();
                                // A null id lets greenDAO assign the key; insert returns it and
                                // the bean keeps it.
                                record.setId(null);
                                record.setUId(userInfo.getId());
                                record.setFileName(videoBean.getVideoName());
                                record.setFileDate(videoBean.getVideoDate());
                                record.setFilePath(videoBean.getVideoPath());
                                record.setVideoType(videoBean.getVideoType().getType());
                                record.setFileType(videoBean.getFileType());
                                record.setFileSize(size);
                                record.setVideoNode(videoAnchor);
                                // Coordinates, direction and timestamp are copied only when the
                                // bean has a position.
                                if (videoBean.getPosition() != null){
                                    record.setLatitude(videoBean.getPosition().getLatitude());
                                    record.setLongitude(videoBean.getPosition().getLongitude());
                                    record.setDirection(videoBean.getPosition().getDirection());
                                    record.setTimestamp(videoBean.getPosition().getTimestamp());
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
                        }catch (Exception e){
                            // The finally block still runs after this return, so the view hears of
                            // the completion whether or not the insert worked.
                            return;
                        }finally {
                            if (mView != null){
                                isDownLoading = false;
                                videoBean.setDownloadStatus(DownloadStatus.DOWNLOADED.getStatus());
                                mView.showDownloadProgress(videoBean);
                            }
                        }
                    }
                }
            }else{
                isDownLoading = false;
                videoBean.setDownloadProgress(0);
                videoBean.setDownloadStatus(DownloadStatus.UNDOWNLOAD.getStatus());
                if (mView != null){
                    mView.showDownloadProgress(videoBean);
                }
            }
        }

        @Override
        public void onError(Throwable ex) {
            isDownLoading = false;
            videoBean.setDownloadProgress(0);
            videoBean.setDownloadStatus(DownloadStatus.UNDOWNLOAD.getStatus());
            // This is the callback's own client from onConnected; the presenter's field is not
            // cleared, so the next downloadVideo reuses it.
            if (socketClient != null){
                socketClient.close();
                socketClient = null;
            }
            // The error text is shown only when an exception object is passed.
            if (mView != null && ex != null){
                mView.showDownloadError(ex.getMessage());
            }
        }
    }
}
