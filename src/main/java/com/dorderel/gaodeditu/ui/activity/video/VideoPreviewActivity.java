/*
 * Plays the live video stream for one recorded video after a socket request to the device
 * succeeds. `init` reads the `VideoBean` from the launching intent and calls `sendMsg`, which
 * builds a play request and either sends it on an open `SocketClient` or connects first.
 * `VideoPlayCallback` then sends the request once connected. A success reply for the live-media
 * function makes `creatPlayer` build a LibVLC player on the surface view, while any other status
 * shows an error and restores the play button. `MyPlayerListener` hides the progress bar when
 * playback starts and tears the player down when the stream ends. `onDestroy` releases the player
 * and closes the socket.
 */
package com.dorderel.gaodeditu.ui.activity.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.http.api.Api;
import com.dorderel.gaodeditu.socket.SocketCallback;
import com.dorderel.gaodeditu.socket.SocketClient;
import com.dorderel.gaodeditu.socket.param.SocketParam;
import com.dorderel.gaodeditu.socket.param.SocketParamFactory;
import com.dorderel.gaodeditu.ui.widget.UniversalVideoView.UniversalMediaController;
import com.dorderel.gaodeditu.ui.widget.UniversalVideoView.UniversalVideoView;
import com.dorderel.gaodeditu.utils.LibVLCUtil;
import com.dorderel.mvpframe.mvp.IBasePresenter;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.T;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class VideoPreviewActivity extends BaseActivity implements IVLCVout.Callback {

    /**
     * Play button: hidden after a successful play reply, shown again when the reply fails or the
     * stream reaches its end so the user can request playback again.
     */
    @BindView(R.id.btn_play)
    ImageView ibtnPlay;
    @BindView(R.id.btn_back)
    ImageButton ibtnBcak;
    @BindView(R.id.video_layout)
    View mVideoLayout;
    @BindView(R.id.media_controller)
    UniversalMediaController mMediaController;
    @BindView(R.id.video_view)
    UniversalVideoView mSurfaceView;

    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    /**
     * A null `libvlc` means no player exists; `releasePlayer` tests only this field before
     * touching `mMediaPlayer`.
     */
    private LibVLC libvlc;
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mHolder;

    /**
     * Comes from the "intent_video_data" extra; while it is null, `sendMsg` does nothing.
     */
    private VideoBean videoBean;
    private String sendMsg;
    /**
     * Created on the first `sendMsg` and reused by later play taps; `onMessage` stops it after a
     * live reply, and `onDestroy` closes it.
     */
    private SocketClient socketClient;


    /**
     * A play tap shows the progress bar before re-sending the request; the bar is hidden again by
     * the `Playing` event, a failed reply or a player exception.
     */
    @OnClick({R.id.btn_back,R.id.btn_play})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_play:
                mProgressBar.setVisibility(View.VISIBLE);
                sendMsg();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_video_preview;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        // Reading the extra and calling `sendMsg` right away starts the stream request on open,
        // without a tap.
        Intent intent = getIntent();
        if (intent != null){
            videoBean = (VideoBean)intent.getSerializableExtra("intent_video_data");
        }
        sendMsg();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released before the socket is closed, so a late socket reply cannot find a
        // half-torn-down screen with a live player.
        releasePlayer();
        if (socketClient != null)
            socketClient.close();
    }


    /**
     * Static launcher; the extra key must match the one `init` reads, or `videoBean` stays null
     * and nothing plays.
     */
    public static void preview(Context context, VideoBean videoBean) {
        Intent intent = new Intent(context,VideoPreviewActivity.class);
        intent.putExtra("intent_video_data",videoBean);
        context.startActivity(intent);
    }

    private void sendMsg(){
        if (videoBean!=null){
            // The remote path is the date with '-' removed, then '/', then the name with ':'
            // removed, e.g. name "10:20:30" becomes "102030".
            String videoPath = videoBean.getVideoDate().replace("-","")+"/"+videoBean.getVideoName().replace(":","");
            sendMsg = SocketParamFactory.getMediaPlayParam(videoBean.getVideoType().getType(),videoPath);
            if (socketClient == null)
                socketClient = new SocketClient();
            // The callback is replaced on every call, so an open connection or a later
            // `onConnected` always carries the newest request string.
            socketClient.setSocketCallback(new VideoPlayCallback(sendMsg));
            if (socketClient.isConnected()){
                socketClient.send(sendMsg);
            }else {
                // When not yet connected, the request is not sent here;
                // `VideoPlayCallback.onConnected` sends it after the connection opens.
                socketClient.connect();
            }
        }
    }

    private void creatPlayer(){
        // Any earlier player is released first, so a repeated success reply replaces the old
        // instance instead of leaving two running.
        releasePlayer();
        try {
            ArrayList<String> options = new ArrayList<String>();
            // Options turn audio output off, cache 400 ms of network data, and keep late frames
            // instead of dropping or skipping them.
            options.add("-vvv"); // verbosity
            options.add("--aout=none");
            options.add("--no-sub-autodetect-file"); // we don't want subtitles
            options.add("--swscale-mode=0");
            options.add("--network-caching=400");    //网络缓存时间
            options.add("--no-drop-late-frames");
            options.add("--no-skip-frames");

            libvlc = LibVLCUtil.getLibVLC(options);

            mHolder = mSurfaceView.getHolder();
            mHolder.setKeepScreenOn(true);
            mMediaPlayer = new MediaPlayer(libvlc);
            mMediaPlayer.setEventListener(mPlayerListener);

            // Attaching the video output to the surface view and registering this activity as its
            // callback is what makes `onSurfacesCreated` run.
            final IVLCVout vout = mMediaPlayer.getVLCVout();
            vout.setVideoView(mSurfaceView);
            vout.addCallback(this);
            vout.attachViews();



            // The media points at the live RTSP URL with hardware decoding enabled and forced; it
            // is released after `setMedia`, since the player holds its own reference to it.
            Media m = new Media(libvlc, Uri.parse(Api.RTSP_VIDEO_LIVE_URL));
            Uri.parse(Api.RTSP_VIDEO_URL);
            m.setHWDecoderEnabled(true, true);
            mMediaPlayer.setMedia(m);
            m.release();
            mMediaPlayer.play();
        }catch (Exception e){
            // Any exception while building or starting the player hides the progress bar and shows
            // the play-error toast.
            mProgressBar.setVisibility(View.GONE);
            T.showShort(mContext,getString(R.string.play_exception));
        }

    }
    /**
     * The teardown order is stop, remove the callback, detach the views, release the player, then
     * release `libvlc`; setting `libvlc` to null lets later calls return early.
     */
    private void releasePlayer() {
        if (libvlc == null)
            return;
        mMediaPlayer.stop();
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        mMediaPlayer.release();
        mHolder = null;
        libvlc.release();
        libvlc = null;
    }

    @Override
    public void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {

    }

    /**
     * 视频加载完之后 在背景设置自己想要背景 这样显示不会有黑屏
     * @param vlcVout
     */
    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {
        // Paints the surface in a light gray as soon as it exists, so the view is not black before
        // the first frame arrives.
        Canvas c = mSurfaceView.getHolder().lockCanvas();
        c.drawColor(getResources().getColor(R.color.gray_light));
        mSurfaceView.getHolder().unlockCanvasAndPost(c);
    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {

    }

    @Override
    public void onHardwareAccelerationError(IVLCVout vlcVout) {

    }

    /**
     * Built at field initialisation and set on each new `MediaPlayer` in `creatPlayer`.
     */
    private MediaPlayer.EventListener mPlayerListener = new MyPlayerListener(this);

    /**
     * 处理videolan VLC播放事件
     */
    private static class MyPlayerListener implements MediaPlayer.EventListener {
        /**
         * A weak reference, so player events do not keep a finished activity in memory.
         */
        private WeakReference<VideoPreviewActivity> mOwner;

        public MyPlayerListener(VideoPreviewActivity owner) {
            mOwner = new WeakReference<>(owner);
        }

        @Override
        public void onEvent(MediaPlayer.Event event) {

            VideoPreviewActivity player = mOwner.get();

            // If the activity has already been collected, the event is dropped.
            if (player != null) {
                switch (event.type) {
                    case MediaPlayer.Event.EndReached:
                        L.e("EndReached", "MediaPlayerEndReached");
                        T.showShort(player.mContext, R.string.play_end);
                        // At the end of the stream the whole player is released and the play
                        // button is shown, so the next tap goes back through `sendMsg`.
                        player.releasePlayer();
                        if (player.ibtnPlay!=null){
                            player.ibtnPlay.setVisibility(View.VISIBLE);
                        }
                        break;
                    // The `Stopped`, error, time, position and pause events are only logged.
                    case MediaPlayer.Event.Stopped:
                        L.e("Stopped", "MediaPlayerEndReached");
                        break;
                    case MediaPlayer.Event.EncounteredError:
                        L.e("EncounteredError", "MediaPlayerEndReached");
                        break;
                    case MediaPlayer.Event.TimeChanged:
                        L.e("TimeChanged", "MediaPlayerEndReached");
                        event.getTimeChanged();
                        break;
                    case MediaPlayer.Event.PositionChanged:
                        L.e("PositionChanged", "MediaPlayerEndReached");
                        break;
                    case MediaPlayer.Event.Playing:
                        L.e("Playing", "MediaPlayerEndReached");
                        // The first `Playing` event is the signal that video is coming in, so the
                        // loading bar is hidden here.
                        if (player.mProgressBar!=null){
                            player.mProgressBar.setVisibility(View.GONE);
                        }
                        event.getVoutCount();
                        break;
                    case MediaPlayer.Event.Paused:
                        L.e("Paused", "MediaPlayerEndReached");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 视频播放socket监听回调
     */
    class VideoPlayCallback extends SocketCallback {

        /**
         * The request string to send once the socket connects.
         */
        private String param;
        private SocketClient socketClient;

        public VideoPlayCallback(String param) {
            this.param = param;
        }

        @Override
        public void onConnected(SocketClient socketClient) {
            // Keeps the connected client and sends the stored request over it immediately.
            this.socketClient = socketClient;
            this.socketClient.send(param);
        }

        @Override
        public void onMessage(SocketParam message) {
            // Only replies for the live-media function are handled; a success status builds the
            // player and hides the play button, and any other status shows an error and re-enables
            // the button.
            if (message.getFunctionID() == SocketParamFactory.FunctionID_Media_Live){
                if (message.getStatus() ==SocketParamFactory.Status_Success){
                    creatPlayer();
                    ibtnPlay.setVisibility(View.GONE);
                }else {
                    T.showShort(mContext,R.string.play_exception);
                    ibtnPlay.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                }
                // After either outcome the activity's client is stopped rather than closed;
                // closing happens only in `onDestroy`.
                VideoPreviewActivity.this.socketClient.stop();
            }
        }

        @Override
        public void onError(Throwable ex) {
            // Any socket error shows the play-error toast and closes the whole screen.
            T.showShort(mContext,R.string.play_exception);
            finish();
        }
    }

}
