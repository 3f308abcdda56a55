/*
 * Drives the one-key capture screen: a short tap or a short press on the progress bar asks for a
 * picture, and a long press or a one-second hold on the bar asks for a video. Every request goes
 * through sendMessage, which creates a SocketClient on first use and then either sends the sendMsg
 * field directly or connects so that OnekeySettingSocketCallback.onConnected sends it. A
 * successful picture reply adds a VideoBean to videoBeanList, the list shown by OnekeyGridAdapter,
 * ahead of an empty VideoBean kept as the stop marker at the end. The download presenter reports
 * finished downloads back through showDownloadProgress, which opens the viewer. Delete events from
 * the event bus then reset or remove entries in the same list.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.google.gson.Gson;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.enums.DownloadStatus;
import com.dorderel.gaodeditu.data.enums.FileType;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.event.VideoLocalDeleteEvent;
import com.dorderel.gaodeditu.event.VideoRemoteDeleteEvent;
import com.dorderel.gaodeditu.mvp.presenter.VideoDownloadPresenter;
import com.dorderel.gaodeditu.mvp.presenter.VideoDownloadPresenterImpl;
import com.dorderel.gaodeditu.mvp.view.IVideoDownload;
import com.dorderel.gaodeditu.socket.SocketCallback;
import com.dorderel.gaodeditu.socket.SocketClient;
import com.dorderel.gaodeditu.socket.param.SocketParam;
import com.dorderel.gaodeditu.socket.param.SocketParamFactory;
import com.dorderel.gaodeditu.socket.param.data.OnekeyParam;
import com.dorderel.gaodeditu.ui.activity.video.VideoActivity;
import com.dorderel.gaodeditu.ui.activity.video.VideoImageActivity;
import com.dorderel.gaodeditu.ui.adapter.OnekeyGridAdapter;
import com.dorderel.gaodeditu.ui.view.CameraProgressBar;
import com.dorderel.gaodeditu.utils.FileUtils;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.mvpframe.mvp.IBasePresenter;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.T;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @用途: 一键功能
 */

public class OnekeyActivity extends BaseActivity implements IVideoDownload {

    /**
     * Grid of recent one-key pictures, backed by videoBeanList.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Hold-to-record bar; its touch callbacks are wired in init().
     */
    @BindView(R.id.cpb_onekey_shoot)
    CameraProgressBar cpbOnekeyShoot;

    private final String TAG = "ONEKEY_ACTIVITY";

    private SocketClient socketClient;
    /**
     * Request that sendMessage sends, or that onConnected sends after a reconnect, so it must be
     * set before each sendMessage call.
     */
    private String sendMsg;
    /**
     * Shared with OnekeyGridAdapter by reference: every structural change here must be followed by
     * a notify call on the adapter.
     */
    private List<VideoBean> videoBeanList;
    private OnekeyGridAdapter onekeyGridAdapter;
    /**
     * Cleared only by VideoShootCountDownTimer.onFinish.
     */
    boolean isVideoShooting;
    /**
     * Created in init(), handed to the adapter, and destroyed in onDestroy.
     */
    private VideoDownloadPresenter videoDownloadPresenter;

    /**
     * Routes the two bound buttons: shoot sends the picture request and see opens VideoActivity.
     */
    @OnClick({R.id.btn_onekey_shoot, R.id.btn_onekey_see})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_onekey_shoot:
                long mTime = TimeUtils.mtime();
                // Taps less than 1000 ms after the previous accepted tap are dropped, e.g. taps at
                // 5000 and 5600 ms send only once, and lastTime moves only on an accepted tap.
                if (mTime - lastTime > 1000) {
                    lastTime = mTime;
                    // Argument 2 is the value this screen uses for a tap; the matching success
                    // reply with type 2 is handled as a picture in onMessage.
                    sendMsg = SocketParamFactory.getOneKeyRecordParam(2);
                    sendMessage();
                }
                break;
            case R.id.btn_onekey_see:
                Intent intent = new Intent(mContext, VideoActivity.class);
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * Starts at creation time, so a tap within the first second of the activity's life is ignored
     * too.
     */
    long lastTime = TimeUtils.mtime();
    /**
     * Set only when a type 1 success reply arrives; until then it is 0.
     */
    long videoLastTime;
    VideoShootCountDownTimer videoShootCountDownTimer;

    /**
     * Long press on the shoot button asks for a video, unless the last successful video reply was
     * under 20 s ago.
     */
    @OnLongClick({R.id.btn_onekey_shoot})
    boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.btn_onekey_shoot:
                long mTime = TimeUtils.mtime();
                // 20000 ms window: with videoLastTime at 100000, a press at 115000 gets the
                // "shooting" dialog and a press at 121000 sends the request.
                if (mTime - videoLastTime > 20000) {
                    sendMsg = SocketParamFactory.getOneKeyRecordParam(1);
                    sendMessage();
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.tip)
                            .setMessage(R.string.tip_onekey_video_shooting)
                            .setCancelable(true).show();
                }
                break;
        }
        // Returning true consumes the long press, so the click handler does not also fire for it.
        return true;
    }

    /**
     * Lazily builds the client and its callback on first use; later calls reuse the same client.
     */
    private void sendMessage() {
        if (socketClient == null) {
            socketClient = new SocketClient();
            socketClient.setSocketCallback(new OnekeySettingSocketCallback());
        }
        if (socketClient.isConnected()) {
            socketClient.send(sendMsg);
        } else {
            // Not sent here: once connected, OnekeySettingSocketCallback.onConnected sends the
            // current sendMsg.
            socketClient.connect();
        }
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_onekey;
    }

    @Override
    protected IBasePresenter initPresenter() {
        // No base presenter; the download presenter is managed by hand in init() and onDestroy.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        // Releases the socket and the download presenter this screen created.
        super.onDestroy();
        if (socketClient != null) {
            socketClient.close();
        }

        if (videoDownloadPresenter != null) {
            videoDownloadPresenter.onDestroy();
        }
    }

    @Override
    protected void init() {
        // The list starts holding only the stop marker, so the grid shows one entry before any
        // picture is taken.
        videoBeanList = new ArrayList<>();
        ///添加一个停止标识符
        videoBeanList.add(new VideoBean());

        videoDownloadPresenter = new VideoDownloadPresenterImpl(this);
        // onCreate then onAttach, before the presenter is passed to the adapter that uses it.
        videoDownloadPresenter.onCreate();
        videoDownloadPresenter.onAttach(this);

        // Five columns, so the at most five entries kept by onMessage fit in one row.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        onekeyGridAdapter = new OnekeyGridAdapter(videoBeanList, videoDownloadPresenter);
        recyclerView.setAdapter(onekeyGridAdapter);

        // 20 steps, matching the 20 ticks of the long-press timer below.
        cpbOnekeyShoot.setMaxProgress(2 * 10);
        cpbOnekeyShoot.setOnProgressTouchListener(new CameraProgressBar.OnProgressTouchListener() {
            @Override
            public void onClick(CameraProgressBar progressBar) {
                // Requests are sent only when NetUtil.isConnectWifiNicigo is true; otherwise the
                // tap does nothing.
                if (NetUtil.isConnectWifiNicigo(mContext)) {
                    long mTime = TimeUtils.mtime();
                    if (mTime - lastTime > 1000) {
                        lastTime = mTime;
                        sendMsg = SocketParamFactory.getOneKeyRecordParam(2);
                        sendMessage();
                    }
                }
            }

            @Override
            public void onLongClick(CameraProgressBar progressBar) {
                // Fills the bar one step every 50 ms on the main thread; after 20 ticks (about 1
                // s) onComplete sends the video request.
                Observable.interval(50, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .take(20)
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                // Kept so onLongClickUp can cancel the fill when the finger lifts
                                // early.
                                progressSubscription = d;
                            }

                            @Override
                            public void onNext(@NonNull Long aLong) {
                                cpbOnekeyShoot.setProgress(cpbOnekeyShoot.getProgress() + 1);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                                // The same Wi-Fi check and 20 s video window as the button's long
                                // press, applied once the bar is full.
                                if (NetUtil.isConnectWifiNicigo(mContext)) {
                                    long mTime = TimeUtils.mtime();
                                    if (mTime - videoLastTime > 20000) {
                                        sendMsg = SocketParamFactory.getOneKeyRecordParam(1);
                                        sendMessage();
                                    } else {
                                        AlertDialog alertDialog = new AlertDialog.Builder(OnekeyActivity.this)
                                                .setTitle(R.string.tip)
                                                .setMessage(R.string.tip_onekey_video_shooting)
                                                .setCancelable(true).show();
                                    }
                                }
                            }
                        });
            }

            @Override
            public void onZoom(boolean isZoomIn) {

            }

            @Override
            public void onLongClickUp(CameraProgressBar progressBar) {
                // Disposing before the 20th tick means onComplete never runs, so a hold shorter
                // than about one second sends nothing.
                if (progressSubscription != null) {
                    progressSubscription.dispose();
                }
            }

            @Override
            public void onPointerDown(float moveY, float upY) {

            }

        });
    }

    /**
     * Holds the running fill subscription; null until the first long press.
     */
    private Disposable progressSubscription;

    @Override
    public void showDownloadInfo(VideoBean videoBean) {

    }

    /**
     * Reacts only to the DOWNLOADED status; other progress updates are ignored here.
     */
    @Override
    public void showDownloadProgress(VideoBean videoBean) {
        if (videoBean.getDownloadStatus() == DownloadStatus.DOWNLOADED.getStatus()) {

            L.i(TAG, videoBean.getVideoName() + "下载完成");
            // Download is finished, so the presenter's connection is stopped before the viewer
            // opens.
            videoDownloadPresenter.stopClient();

            // Finds the row via VideoBean equality and redraws it with its new status.
            int index = videoBeanList.indexOf(videoBean);
            onekeyGridAdapter.notifyItemChanged(index);
            // startActivity
            if (videoBean.getId() != null) {
                // A local one-item list shadows the field, so the viewer gets only this bean and
                // the grid list is untouched.
                List<VideoBean> videoBeanList = new ArrayList<>();
                videoBeanList.add(videoBean);
                Intent intent = new Intent(mContext, VideoImageActivity.class);
                // Cast to Serializable so the list fits putExtra; the viewer reads it under
                // "intent_video_list".
                intent.putExtra("intent_video_list", (Serializable) videoBeanList);
                mContext.startActivity(intent);
            }
        }
    }

    @Override
    public void showDownloadError(String text) {

    }

    /**
     * A locally deleted file turns its grid entry back to UNDOWNLOAD, so the row shows it as not
     * downloaded.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void videoLocalDeleteEvent(VideoLocalDeleteEvent videoLocalDeleteEvent) {
        VideoBean videoBean = videoLocalDeleteEvent.getVideoBean();
        if (videoBean != null) {
            int index = videoBeanList.indexOf(videoBean);
            // Beans not in the grid (index -1) are ignored.
            if (index >= 0) {
                VideoBean vBean = videoBeanList.get(index);
                vBean.setDownloadStatus(DownloadStatus.UNDOWNLOAD.getStatus());
                onekeyGridAdapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Reacts only to ONEKEY deletions on the device: it removes the listed beans, or clears the
     * grid when no list is given.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void VideoRemoteDeleteEvent(VideoRemoteDeleteEvent videoRemoteDeleteEvent) {
        if (videoRemoteDeleteEvent.getVideoType() == VideoType.ONEKEY) {
            List<VideoBean> videoBeans = videoRemoteDeleteEvent.getVideoBeanList();
            // A null or empty list means everything was deleted: the grid resets to just the stop
            // marker.
            if (videoBeans != null && videoBeans.size() > 0) {
                for (VideoBean videoBean : videoBeans) {
                    if (videoBeanList.contains(videoBean))
                        videoBeanList.remove(videoBean);
                }
            } else {
                videoBeanList.clear();
                ///重新添加一个停止标识符
                videoBeanList.add(new VideoBean());
            }
            onekeyGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the socket replies for one-key requests; it is registered once on the lazily created
     * client.
     */
    class OnekeySettingSocketCallback extends SocketCallback {
        /**
         * Client passed to onConnected; onMessage uses it to stop the connection after a success.
         */
        SocketClient socketClient;

        @Override
        public void onConnected(SocketClient client) {
            socketClient = client;
            // Sends the request stored by the last onClick, onLongClick or progress-bar handler.
            socketClient.send(sendMsg);
        }

        @Override
        public void onMessage(SocketParam message) {
            L.d("message=" + message.toString());
            // Replies for other function IDs are logged and otherwise ignored.
            if (message.getFunctionID() == SocketParamFactory.FunctionID_Onekey_Record) {
                if (message.getStatus() == SocketParamFactory.Status_Success) {
                    // Stops the connection after any successful reply, so the next request goes
                    // through connect() again.
                    socketClient.stop();
                    OnekeyParam onekeyParam = new Gson().fromJson(message.getData(), OnekeyParam.class);
                    if (onekeyParam != null) {
                        // Type 2 reply: a picture was taken and becomes a new grid entry named and
                        // dated from the reply's file path.
                        if (onekeyParam.getType() == 2) {
                            VideoBean videoBean = new VideoBean();
                            videoBean.setVideoName(onekeyParam.getFile());
                            // The path is split on "/": for a file such as "<folder>/122233",
                            // strs[1] is "122233" and the two inserts turn it into "12:22:33".
                            String[] strs = onekeyParam.getFile().split("/");
                            if (strs != null && strs.length > 1) {
                                String videoName = new StringBuilder(strs[1]).insert(2, ":").insert(5, ":").toString();
                                videoBean.setVideoName(videoName);
                            }

                            // The date is the phone's current date, not one taken from the reply.
                            videoBean.setVideoDate(TimeUtils.timeFormatDate(TimeUtils.time()));
                            // Named as the download names it: the day folder and the time joined.
                            String videoPath = FileUtils.getUserMediaPath(VideoType.ONEKEY_PICTURE) + File.separator + onekeyParam.getFile().replace("/", "");
                            // The local path where the download is expected, under the
                            // ONEKEY_PICTURE media folder.
                            videoBean.setVideoPath(videoPath);
                            videoBean.setFileType(FileType.IMAGE.getType());
                            videoBean.setVideoType(VideoType.ONEKEY_PICTURE);
                            // Joins today's date with the first eight characters of the name, e.g.
                            // "2024-01-05 12:22:33"; a name too short or not parseable is caught
                            // and dateTime is left unset.
                            try {
                                //  12:22:33
                                Long dateTime = TimeUtils.stringToLong(videoBean.getVideoDate()
                                        + " " + videoBean.getVideoName().substring(0, 8), "yyyy-MM-dd HH:mm:ss");
                                videoBean.setDateTime(dateTime);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // Keeps at most five entries: with [a,b,c,d,marker] it drops a and the
                            // marker, then appends the new picture and a fresh marker, giving
                            // [b,c,d,new,marker]; with [marker] it gives [new,marker].
                            if (videoBeanList.size() != 0) {
                                if (videoBeanList.size() > 4) {
                                    videoBeanList.remove(0);
                                    videoBeanList.remove(videoBeanList.size() - 1);
                                } else {
                                    videoBeanList.remove(videoBeanList.size() - 1);
                                }
                            }
                            videoBeanList.add(videoBean);
                            ///重新添加一个停止标识符
                            videoBeanList.add(new VideoBean());
                            onekeyGridAdapter.notifyDataSetChanged();

                        } else if (onekeyParam.getType() == 1) {
                            // Type 1 reply: a video started, and this time opens the 20 s window
                            // checked by the long-press paths.
                            long mTime = TimeUtils.mtime();
                            videoLastTime = mTime;
                            AlertDialog alertDialog = new AlertDialog.Builder(OnekeyActivity.this)
                                    .setTitle(R.string.tip)
                                    .setMessage(R.string.tip_onekey_video_success)
                                    .setCancelable(true).show();

                        }
                    }
                } else {
                    // A non-success status for a one-key reply shows the generic failure toast.
                    T.showShort(mContext, R.string.tip_onekey_failed);
                }
            }
        }

        @Override
        public void onError(Throwable ex) {
            // Any socket error shows the same failure toast as a failed reply.
            T.showShort(mContext, R.string.tip_onekey_failed);
        }
    }

    /**
     * Countdown whose only effect is clearing isVideoShooting when it finishes.
     */
    class VideoShootCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public VideoShootCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            isVideoShooting = false;
        }
    }
}
