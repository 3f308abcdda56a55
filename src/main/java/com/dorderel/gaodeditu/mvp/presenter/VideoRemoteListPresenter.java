/*
 * Fetches video thumbnails and deletes remote videos over socket connections, with a separate pool
 * of clients and a separate FIFO queue for each job. Each client sends one command when it
 * connects. On each reply it either takes the next queued command on the same connection or closes
 * and leaves its pool. Delete commands are tied back to their VideoBean through deleteMap, so
 * failures gather in deleteFailedList and are reported to the view once the delete pool is empty.
 * onDestroy closes both pools.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.entity.ThumbnailsEntity;
import com.dorderel.gaodeditu.data.enums.DownloadStatus;
import com.dorderel.gaodeditu.data.enums.FileType;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.mvp.view.IVideoDeleteView;
import com.dorderel.gaodeditu.socket.SocketCallback;
import com.dorderel.gaodeditu.socket.SocketClient;
import com.dorderel.gaodeditu.socket.param.SocketParam;
import com.dorderel.gaodeditu.socket.param.SocketParamFactory;
import com.dorderel.gaodeditu.utils.ImageUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.mvpframe.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class VideoRemoteListPresenter extends BasePresenter<IVideoDeleteView> {
    /**
     * Pending thumbnail requests, each pairing a command with its target view; callbacks poll this
     * to reuse an open connection before a new client is started.
     */
    private LinkedBlockingQueue<ThumbnailsEntity> thumbnailQueue = new LinkedBlockingQueue<>();
    /**
     * Pending delete commands as plain strings; deleteVideo's contains check keeps an identical
     * command from being queued twice.
     */
    private LinkedBlockingQueue<String> deleteQueue = new LinkedBlockingQueue<>();
    private int socketClientCount;
    private int deleteSocketClientCount;
    /**
     * Open thumbnail clients; the size checks against 6 set how many may be open at once, and the
     * initial capacity of 5 does not limit growth.
     */
    private List<SocketClient> socketClientList = new ArrayList<>(5);
    private List<SocketClient> deleteSocketClientList = new ArrayList<>(5);
    /**
     * Keys are delete command strings and values are the beans they came from; every picture of a
     * dangerous-picture folder maps to the folder bean itself, so one failed picture marks the
     * whole folder failed.
     */
    private Map<String, VideoBean> deleteMap;
    /**
     * Beans whose delete failed in the current batch; every add is guarded by contains, so a
     * folder bean is listed once however many of its pictures fail.
     */
    private List<VideoBean> deleteFailedList;

    public VideoRemoteListPresenter(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Emptying the queue first means a callback that still runs afterwards finds no request to
        // take and starts no new client.
        thumbnailQueue.clear();
        for (SocketClient socketClient : socketClientList) {
            if (socketClient != null) {
                socketClient.close();
            }
        }
        for (SocketClient socketClient : deleteSocketClientList) {
            if (socketClient != null) {
                socketClient.close();
            }
        }
        socketClientList.clear();
        deleteSocketClientList.clear();
    }

    /**
     * The request is appended to the queue, and while fewer than 6 clients are open, one more
     * client starts on the oldest queued request, which may be an earlier one than this; with 6
     * open, the request waits until some callback polls it after a reply.
     */
    public void getVideoThumbnails(String filePath, VideoType type, ImageView thumbnailsView) {
        if (!thumbnailQueue.contains(filePath)) {
            String thumbnailsMsg = SocketParamFactory.getVideoThumbParam(type, filePath);
            ThumbnailsEntity entity = new ThumbnailsEntity();
            entity.setSendMsg(thumbnailsMsg);
            entity.setImageView(thumbnailsView);
            thumbnailQueue.offer(entity);
        }
        if (socketClientList.size() < 6) {
            connectNextThumbnail();
        }
    }

    /**
     * Opens a client for the oldest waiting request. A failed connect reports its error before
     * onConnected, so the callback knows its client from the start.
     */
    private void connectNextThumbnail() {
        ThumbnailsEntity entity = thumbnailQueue.poll();
        SocketClient socketClient = new SocketClient();
        VideoThumbnailsCallback callback = new VideoThumbnailsCallback(entity.getSendMsg(), entity.getImageView());
        callback.mSocketClient = socketClient;
        socketClient.setSocketCallback(callback);
        socketClient.connect();
        socketClientList.add(socketClient);
    }

    /**
     * Handles one thumbnail connection across several requests; imageview is switched to each new
     * request's view as the connection is reused, so it always names the view of the request in
     * flight.
     */
    class VideoThumbnailsCallback extends SocketCallback {
        private ImageView imageview;
        private SocketClient mSocketClient;
        private String sendMsg;

        public VideoThumbnailsCallback(String sendMsg, ImageView thumbnailsView) {
            this.sendMsg = sendMsg;
            this.imageview = thumbnailsView;
        }

        @Override
        public void onConnected(SocketClient socketClient) {
            this.mSocketClient = socketClient;
            socketClient.send(sendMsg);
        }

        @Override
        public void onMessage(SocketParam message) {
            // Replies with any other function ID are ignored and do not advance the queue.
            if (message.getFunctionID() == SocketParamFactory.FunctionID_Video_Thumb) {
                if (message.getStatus() == SocketParamFactory.Status_Success) {
                    L.d(message.getData());
                    // The reply's data string is turned into image bytes by ImageUtils, and Glide
                    // loads them center-cropped into the current view; null bytes leave the view
                    // unchanged.
                    byte[] bytes = ImageUtils.stringToByteArray(message.getData());
                    if (bytes != null && imageview != null) {
                        Glide.with(mContext).load(bytes)
                                .centerCrop()
                                .into(imageview);
                    }
                }else{
                    // A non-success status shows the placeholder instead of an image.
                    imageview.setImageResource(R.mipmap.img_placeholder_video);
                }
                if (socketClientList != null) {
                    // The next request's view must be set before its command is sent, or its reply
                    // would be drawn into the previous view; with nothing queued, the client
                    // closes and leaves the pool, which frees a slot for getVideoThumbnails.
                    if (thumbnailQueue.size() > 0) {
                        ThumbnailsEntity entity = thumbnailQueue.poll();
                        imageview = entity.getImageView();
                        mSocketClient.send(entity.getSendMsg());
                    } else {
                        mSocketClient.close();
                        if (socketClientList.contains(mSocketClient)) {
                            socketClientList.remove(mSocketClient);
                        }
                    }
                }
            }
        }

        /**
         * Shows the placeholder for the request in flight. The client is closed and unregistered,
         * and a new client takes the next queued request if one is waiting.
         */
        @Override
        public void onError(Throwable ex) {
            L.d(ex.getMessage());
            imageview.setImageResource(R.mipmap.img_placeholder_video);
            if (mSocketClient != null) {
                mSocketClient.close();
                if (socketClientList.contains(mSocketClient)) {
                    socketClientList.remove(mSocketClient);
                }
            }
            // A new client starts only when a request is waiting and the pool is below the cap of
            // 6.
            if (thumbnailQueue.size() > 0 && socketClientList.size() < 6) {
                connectNextThumbnail();
            }
        }
    }

    /**
     * Builds one delete command per selected file and hands each to deleteVideo. Beans whose
     * download status is pre-download or downloading are skipped entirely, and a batch with
     * nothing to send never calls back the view.
     */
    public void deleteVideoList(List<VideoBean> videoDateDeleteList) {
        L.d("deleteVideoList" + videoDateDeleteList.size());
        // Both are recreated for each batch, so failures from an earlier call are not reported
        // again.
        deleteMap = new HashMap<>();
        deleteFailedList = new ArrayList<>();
        for (VideoBean videoBean : videoDateDeleteList) {
            String filePath;
            if (videoBean.getVideoType() == VideoType.DANGEROUS_PICTURE) {
                // A folder expands into one command per contained picture, each skipped by the
                // same download-status rule; a null or empty picture list sends nothing.
                if (videoBean.getFileType() == FileType.FOLDER.getType()) {
                    List<VideoBean> videoBeanList = videoBean.getPictureList();
                    if (videoBeanList != null && videoBeanList.size() > 0) {
                        for (VideoBean video : videoBeanList) {

                            if (video.getDownloadStatus() != DownloadStatus.DOWNLOADPRE.getStatus() &&
                                    video.getDownloadStatus() != DownloadStatus.DOWNLOADING.getStatus()) {
                                // Picture path: the date with hyphens removed, then the formatted
                                // time with colons removed, then the file name, joined by "/".
                                filePath = video.getVideoDate().replace("-", "") + "/" +
                                        TimeUtils.timeFormatTime(video.getDateTime()).replace(":", "") + "/" + video.getVideoName();
                                String sendMsg = SocketParamFactory.getVideoDeleteParam(video.getVideoType(), filePath);
                                deleteMap.put(sendMsg, videoBean);
                                deleteVideo(sendMsg);
                            }
                        }
                    }
                } else {
                    if (videoBean.getDownloadStatus() != DownloadStatus.DOWNLOADPRE.getStatus() &&
                            videoBean.getDownloadStatus() != DownloadStatus.DOWNLOADING.getStatus()) {
                        filePath = videoBean.getVideoDate().replace("-", "") +
                                "/" + TimeUtils.timeFormatTime(videoBean.getDateTime()).replace(":", "") +
                                "/" + videoBean.getVideoName();
                        String sendMsg = SocketParamFactory.getVideoDeleteParam(videoBean.getVideoType(), filePath);
                        deleteMap.put(sendMsg, videoBean);
                        deleteVideo(sendMsg);
                    }
                }

            } else {
                if (videoBean.getDownloadStatus() != DownloadStatus.DOWNLOADPRE.getStatus() &&
                        videoBean.getDownloadStatus() != DownloadStatus.DOWNLOADING.getStatus()) {
                    // Video path has two segments: the date without hyphens and the name with
                    // colons removed, so a name "a:b.mp4" becomes "ab.mp4".
                    filePath = videoBean.getVideoDate().replace("-", "") +
                            "/" + videoBean.getVideoName().replace(":", "");
                    String sendMsg = SocketParamFactory.getVideoDeleteParam(videoBean.getVideoType(), filePath);
                    deleteMap.put(sendMsg, videoBean);
                    deleteVideo(sendMsg);
                }
            }
        }
    }

    /**
     * While fewer than 6 delete clients are open, a new client starts on the oldest queued
     * command, not necessarily this one; otherwise the command waits for a callback to poll it.
     */
    private void deleteVideo(String message) {
        if (!deleteQueue.contains(message)) {
            deleteQueue.offer(message);
        }

        if (deleteSocketClientList.size() < 6) {
            String deleteMsg = deleteQueue.poll();
            SocketClient socketClient = new SocketClient();
            VideoDeleteSocketCallback callback = new VideoDeleteSocketCallback(deleteMsg);
            callback.mSocketClient = socketClient;
            socketClient.setSocketCallback(callback);
            socketClient.connect();
            deleteSocketClientList.add(socketClient);
        }
    }

    /**
     * sendMsg holds the command in flight and is replaced each time the connection picks up the
     * next queued command.
     */
    class VideoDeleteSocketCallback extends SocketCallback {
        private SocketClient mSocketClient;
        private String sendMsg;

        public VideoDeleteSocketCallback(String deleteMsg) {
            this.sendMsg = deleteMsg;
        }

        @Override
        public void onConnected(SocketClient socketClient) {
            this.mSocketClient = socketClient;
            socketClient.send(sendMsg);
        }

        @Override
        public void onMessage(SocketParam message) {
            if (message.getFunctionID() == SocketParamFactory.FunctionID_Video_Delete) {
                // Keeps the command this reply answers before sendMsg is replaced below, so a
                // failure is looked up under the right key.
                String sendString = new String(sendMsg);
                if (mSocketClient != null) {
                    // The client advances or leaves the pool before the status check, so a pool
                    // size of 0 below means this was the last client; with two clients, the first
                    // to finish on an empty queue leaves one behind and reports nothing, and the
                    // second reports.
                    if (deleteQueue.size() > 0) {
                        sendMsg = deleteQueue.poll();
                        mSocketClient.send(sendMsg);
                    } else {
                        mSocketClient.close();
                        if (deleteSocketClientList.contains(mSocketClient)) {
                            deleteSocketClientList.remove(mSocketClient);
                        }
                    }
                }
                // The view is told only once the last client has closed. Which callback fires
                // depends on whether any command failed.
                if (message.getStatus() == SocketParamFactory.Status_Success) {
                    L.d("删除成功");
                    if (deleteSocketClientList.size() == 0) {
                        if (mView != null) {
                            if (deleteFailedList.isEmpty()) {
                                mView.deleteSuccess();
                            } else {
                                mView.deleteFailed(mContext.getString(R.string.tip_delete_failed), deleteFailedList);
                            }
                        }
                    }
                } else {
                    // A failed command marks its bean failed. If this is the last client, the view
                    // is told at once, even if earlier commands succeeded.
                    VideoBean videoBean = deleteMap.get(sendString);
                    if (videoBean != null) {
                        if (!deleteFailedList.contains(videoBean)) {
                            deleteFailedList.add(videoBean);
                        }
                    }
                    if (deleteSocketClientList.size() == 0) {
                        if (mView != null) {
                            mView.deleteFailed(mContext.getString(R.string.tip_delete_failed),deleteFailedList);
                        }
                    }
                }
            }
        }

        @Override
        public void onError(Throwable ex) {
            L.d("删除错误" + ex.getMessage());
            // sendMsg is the command that was in flight when the error occurred.
            VideoBean videoBean = deleteMap.get(sendMsg);
            if (videoBean != null) {
                if (!deleteFailedList.contains(videoBean)) {
                    deleteFailedList.add(videoBean);
                }
            }
            if (mSocketClient != null) {
                mSocketClient.close();
                if (deleteSocketClientList.contains(mSocketClient)) {
                    deleteSocketClientList.remove(mSocketClient);
                }
            }

            // With no clients left, nothing can send the commands still queued, so each is counted
            // failed and the view gets the error message. For example, three queued pictures of
            // one folder add the folder bean once.
            if (deleteSocketClientList.size() == 0) {
                if (deleteQueue.size() == 0) {
                    if (mView != null) {
                        mView.deleteFailed(ex.getMessage(), deleteFailedList);
                    }
                } else {
                    while (deleteQueue.size() > 0) {
                        String deleteMsg=deleteQueue.poll();
                        VideoBean videoBean1 = deleteMap.get(deleteMsg);
                        if (videoBean1 != null) {
                            if (!deleteFailedList.contains(videoBean1)) {
                                deleteFailedList.add(videoBean1);
                            }
                        }
                    }
                    if (mView != null) {
                        mView.deleteFailed(ex.getMessage(),deleteFailedList);
                    }
                }
            }
        }
    }
}
