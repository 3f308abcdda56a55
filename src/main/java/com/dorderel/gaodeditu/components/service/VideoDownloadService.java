/*
 * Queues videos handed in through start intents and downloads them one at a time through a
 * presenter, only while Wi-Fi is connected, posting progress, completion and errors on the default
 * EventBus. startDownload packs a list into the intent, onStartCommand enqueues each item not
 * already tracked, and handleDownlaod either hands the next item to an idle presenter or stops the
 * service. The presenter reports back through showDownloadProgress and showDownloadError, which
 * trim the shared queue and list and, on a finished or failed item, call handleDownlaod again so
 * the chain runs until the queue is empty. onCreate builds the collections and presenter that
 * every later call relies on.
 */
package com.dorderel.gaodeditu.components.service;

import android.content.Context;
import android.content.Intent;

import com.dorderel.gaodeditu.base.BaseService;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.enums.DownloadStatus;
import com.dorderel.gaodeditu.event.VideoDownloadDoneEvent;
import com.dorderel.gaodeditu.event.VideoDownloadErrorEvent;
import com.dorderel.gaodeditu.event.VideoDownloadEvent;
import com.dorderel.gaodeditu.mvp.presenter.VideoDownloadPresenter;
import com.dorderel.gaodeditu.mvp.presenter.VideoDownloadPresenterImpl;
import com.dorderel.gaodeditu.mvp.view.IVideoDownload;
import com.dorderel.gaodeditu.utils.InsertImageUtil;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.mvpframe.utils.L;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import static com.dorderel.gaodeditu.config.Constant.INTENT_VIDEO_LIST;

/**
 *
 * 视频下载服务
 *
 * 1.队列
 * 2.wifi判断
 * 3.下载自动管理
 * 4.服务开启关闭
 */
public class VideoDownloadService extends BaseService implements IVideoDownload {

    private final String TAG = "VIDEO_DOWNLOAD_SERVICE";

    private Context mContext;

    private VideoDownloadPresenter videoDownloadPresenter;

    /**
     * Items waiting to start; an item leaves this queue when polled for download.
     */
    private LinkedBlockingQueue<VideoBean> videoBeanQueue;

    /**
     * Every accepted item, whether waiting or in flight; used for duplicate checks and returned by
     * getDownloadList.
     */
    private List<VideoBean> videoBeanList;

    public VideoDownloadService() {
    }

    /**
     * The list travels as a Serializable extra, so its items must serialize as well.
     */
    public static void startDownload(Context context, ArrayList<VideoBean> videoBeanList) {
        Intent intent = new Intent(context, VideoDownloadService.class);
        intent.putExtra(INTENT_VIDEO_LIST, videoBeanList);
        context.startService(intent);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        videoBeanList = new ArrayList<>();
        videoBeanQueue = new LinkedBlockingQueue<>();

        // The presenter gets this service both as its context and as the view it calls back, and
        // is attached before any start command runs.
        videoDownloadPresenter = new VideoDownloadPresenterImpl(this);
        videoDownloadPresenter.onAttach(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoBeanList.clear();
        videoBeanQueue.clear();
        videoDownloadPresenter.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A null intent is skipped entirely, so it neither enqueues nor starts anything.
            List<VideoBean> videoList = (ArrayList<VideoBean>) intent.getSerializableExtra(INTENT_VIDEO_LIST);
            if (videoList != null && videoList.size() > 0) {
                for (VideoBean videoBean : videoList) {
                    // Duplicates are checked against the list, using VideoBean.equals. The list
                    // also holds a video already polled for download until it finishes.
                    if (!videoBeanList.contains(videoBean)) {
                        videoBeanQueue.offer(videoBean);
                        videoBeanList.add(videoBean);
                    }
                }

                // Runs even when every item was a duplicate; if the presenter is busy, nothing new
                // starts here.
                handleDownlaod();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void  handleDownlaod() {
        // Without Wi-Fi, everything pending is dropped, an error event with an empty message is
        // posted, and the service stops.
        if (!NetUtil.isConnectWifi(VideoDownloadService.this)) {
            videoBeanList.clear();
            videoBeanQueue.clear();
            videoDownloadPresenter.stopClient();
            EventBus.getDefault().post(new VideoDownloadErrorEvent(""));
            stopSelf();
        } else {
            if (videoBeanQueue.size() > 0) {
                // At most one download runs at a time; a busy presenter leaves the next item
                // queued until a completion or failure callback calls this again.
                if (!videoDownloadPresenter.isDownLoading()) {
                    VideoBean videoBean = videoBeanQueue.poll();
                    videoDownloadPresenter.downloadVideo(videoBean);
                }
            } else {
                videoDownloadPresenter.stopClient();
                stopSelf();
            }
        }
    }

    /**
     * This is the live list, so callers see later changes. It still holds the in-flight item until
     * that item completes or fails.
     */
    public List<VideoBean> getDownloadList() {
        return videoBeanList;
    }

    /**
     * Only an item still waiting is removed; the in-flight item is in the list but not the queue,
     * so the check fails and it keeps downloading.
     */
    public void removeDownload(VideoBean videoBean) {
        L.i(TAG, videoBean.getVideoName() + "队列取消");
        if (videoBeanQueue.contains(videoBean) && videoBeanList.contains(videoBean)) {
            videoBeanQueue.remove(videoBean);
            videoBeanList.remove(videoBean);
        }
        // Stops only when nothing is waiting and nothing is running.
        if (videoBeanQueue.size() == 0 && !videoDownloadPresenter.isDownLoading()) {
            stopSelf();
        }
    }

    @Override
    public void showDownloadInfo(VideoBean videoBean) {

    }

    @Override
    public void showDownloadProgress(VideoBean videoBean) {
        if (videoBean.getDownloadStatus() == DownloadStatus.DOWNLOADED.getStatus()) {
            L.i(TAG, videoBean.getVideoName() + "下载完成");
            // The next item is requested before the gallery insert and before this item leaves the
            // list.
            handleDownlaod();
            InsertImageUtil.insertImage(mContext, videoBean.getVideoPath());
            if (videoBeanList.contains(videoBean)) {
                videoBeanList.remove(videoBean);
            }
            EventBus.getDefault().post(new VideoDownloadDoneEvent(videoBean));
        } else if (videoBean.getDownloadStatus() == DownloadStatus.UNDOWNLOAD.getStatus()) {
            L.i(TAG, videoBean.getVideoName() + "下载失败");
            if (videoBeanList.contains(videoBean)) {
                videoBeanList.remove(videoBean);
            }
            handleDownlaod();
            EventBus.getDefault().post(new VideoDownloadEvent(videoBean));
        }
        else{
            L.i(TAG, videoBean.getVideoName() + "共：" + videoBean.getDownloadFileSize() + "已下载：" + videoBean.getDownloadProgress());
            EventBus.getDefault().post(new VideoDownloadEvent(videoBean));
        }
    }

    @Override
    public void showDownloadError(String errorMsg) {
        // Unlike a single failed item, an error from the presenter ends the whole batch.
        L.i(TAG, "下载出错了");
        videoBeanList.clear();
        videoBeanQueue.clear();
        EventBus.getDefault().post(new VideoDownloadErrorEvent(errorMsg));
        stopSelf();
    }
}
