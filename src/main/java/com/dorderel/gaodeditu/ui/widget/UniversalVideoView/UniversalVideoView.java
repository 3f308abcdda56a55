/*
 * Plays a URI with an Android MediaPlayer drawn on this SurfaceView, and serves as the player
 * behind UniversalMediaController. mCurrentState tracks the MediaPlayer's real state. mTargetState
 * records what callers asked for, so a start or pause requested during asynchronous preparation is
 * applied in onPrepared; a seek made before then waits in mSeekWhenPrepared. setVideoURI calls
 * openVideo, which builds a fresh player and calls prepareAsync. The surface callback attaches or
 * detaches the display as the surface comes and goes. The player listeners update both states and
 * forward events to the controller and VideoViewCallback. onMeasure keeps the video's aspect ratio
 * unless fitXY is set, and detaching releases the player.
 */
package com.dorderel.gaodeditu.ui.widget.UniversalVideoView;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.dorderel.gaodeditu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放 View：SurfaceView 上用 Android 的 MediaPlayer 播放本地文件或网络地址，
 * 由 UniversalMediaController 控制；可全屏（横屏）；进度条上可标出节点（setProgressNodeList）。
 */
public class UniversalVideoView extends SurfaceView implements UniversalMediaController.MediaPlayerControl {
    /**
     * Only PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED count as playback states in
     * isInPlaybackState.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private Uri mUri;
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private int mCurrentState = STATE_IDLE;
    /**
     * The state callers requested; start and pause set it even when the player is not ready yet.
     */
    private int mTargetState = STATE_IDLE;
    /**
     * Milliseconds to seek to once prepared; 0 means no pending seek.
     */
    private int mSeekWhenPrepared;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Latest value from the buffering listener, reset to 0 by each openVideo.
     */
    private int mCurrentBufferPercentage;
    private boolean mFitXY;
    /**
     * Node times in ms, kept so they can be converted once a duration is known.
     */
    private List<Integer> mNodeList;

    private UniversalMediaController mMediaController;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private VideoViewCallback videoViewCallback;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UniversalVideoView);
        // Defaults to keeping the aspect ratio in onMeasure.
        mFitXY = a.getBoolean(R.styleable.UniversalVideoView_uvv_fitXY, false);
        a.recycle();
        // The callback lets openVideo and the surface lifecycle meet in either order.
        getHolder().addCallback(mSHCallback);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setMediaController(UniversalMediaController controller) {
        mMediaController = controller;
        if (mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            // Disabled until the player reaches a playback state; onPrepared re-enables it.
            mMediaController.setEnabled(isInPlaybackState());
            mMediaController.hide();
        }
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.videoViewCallback = callback;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    /**
     * 进度条节点，单位毫秒（相对视频开头）；时长已知后换算到进度条上
     */
    public void setProgressNodeList(List<Integer> nodeList) {
        mNodeList = nodeList;
        // Converts at once if a duration is known; otherwise onPrepared does it.
        updateNodes();
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        // A new video starts from the beginning, so any pending seek is dropped.
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (mUri == null) {
            return;
        }
        // Keeps mTargetState, so a start() requested earlier still applies to the new player.
        release(false);
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mCurrentBufferPercentage = 0;
            mMediaPlayer.setDataSource(getContext(), mUri);
            // 画面在 Surface 建好后再接上（surfaceCreated）
            if (mSurfaceHolder != null) {
                // If the surface does not exist yet, surfaceCreated attaches the display later.
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            // Returns immediately; onPrepared or onError finishes the setup.
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
            if (mMediaController != null) {
                // Controls stay disabled, with the loading view showing, until onPrepared.
                mMediaController.setEnabled(false);
                mMediaController.showLoading();
            }
        } catch (Exception ex) {
            // IOException, IllegalArgumentException, SecurityException ...
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            // Setup failures are reported through the same path as player errors, so the
            // controller shows its error view.
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            // The player is reset before release; afterwards the field is nulled, so
            // isInPlaybackState turns false.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            // The target state is cleared only on request; onDetachedFromWindow asks for it.
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    @Override
    public void start() {
        // When not ready, only the target is recorded. E.g. start() right after setVideoPath
        // begins playback once onPrepared runs.
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
            if (mMediaController != null) {
                mMediaController.hideCenterView();
                mMediaController.updatePausePlay();
            }
            if (videoViewCallback != null) {
                videoViewCallback.onStart(mMediaPlayer);
            }
        }
        // Recorded in every case, so onPrepared knows to start.
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // Acts only when the player is actually playing; the pause target is recorded regardless.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
            if (mMediaController != null) {
                mMediaController.updatePausePlay();
            }
            if (videoViewCallback != null) {
                videoViewCallback.onPause(mMediaPlayer);
            }
        }
        mTargetState = STATE_PAUSED;
    }

    @Override
    public int getDuration() {
        // -1 marks an unknown duration; updateNodes and the controller's setProgress both check
        // for a positive value.
        return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        // Before preparation the seek is stored, and onPrepared replays it through this method,
        // which then clears it.
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Zero when no player exists; otherwise the last buffering percentage.
        return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
    }

    /**
     * 全屏：横屏并隐藏状态栏；退出全屏回到竖屏。回调 onScaleChange。
     */
    @Override
    public void setFullscreen(boolean fullscreen) {
        // Orientation and window flags change only when an Activity is found among the context's
        // wrappers.
        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (fullscreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        if (mMediaController != null) {
            // Keeps the controller's button labels and back button in step with the new mode.
            mMediaController.toggleButtons(fullscreen);
        }
        if (videoViewCallback != null) {
            videoViewCallback.onScaleChange(fullscreen);
        }
    }

    private Activity getActivity() {
        Context context = getContext();
        // Unwraps the ContextWrapper chain until an Activity appears; null if the chain ends
        // without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING;
    }

    /**
     * 毫秒节点换算成进度条的千分比
     */
    private void updateNodes() {
        if (mMediaController == null || mNodeList == null) {
            return;
        }
        // Before preparation this is -1 and nothing is converted; onPrepared calls this method
        // again.
        int duration = getDuration();
        if (duration <= 0) {
            return;
        }
        List<Integer> nodes = new ArrayList<>();
        for (Integer node : mNodeList) {
            // Null nodes and nodes past the end are dropped. E.g. 90,000 ms of 600,000 ms gives
            // 90000 * 1000 / 600000 = 150; the long multiply avoids overflow.
            if (node != null && node <= duration) {
                nodes.add((int) (node * 1000L / duration));
            }
        }
        mMediaController.setNodeList(nodes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the video size only for an UNSPECIFIED spec, otherwise the size the
        // parent gives.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (!mFitXY && mVideoWidth > 0 && mVideoHeight > 0) {
            // 保持视频宽高比，放在给定区域内
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height < width * mVideoHeight) {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the target state as well, so nothing resumes on its own.
        release(true);
    }

    private MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // The sizes are read from the player rather than the callback arguments; a zero size
            // skips the resize.
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                // Matches the surface buffer to the video, then re-measures for the new ratio.
                getHolder().setFixedSize(mVideoWidth, mVideoHeight);
                requestLayout();
            }
        }
    };

    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mCurrentState = STATE_PREPARED;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            if (mMediaController != null) {
                mMediaController.hideLoading();
                mMediaController.setEnabled(true);
            }
            // The duration is known now, so millisecond nodes can be converted.
            updateNodes();
            // The state is PREPARED by now, so this seek reaches the player and clears the pending
            // value.
            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared);
            }
            // If start was requested, playback begins and the controls show with auto-hide.
            // Otherwise the centre play button appears and the bars stay up.
            if (mTargetState == STATE_PLAYING) {
                start();
                if (mMediaController != null) {
                    mMediaController.show();
                }
            } else if (mMediaController != null) {
                // 只加载未播放：居中显示播放按钮
                mMediaController.showComplete();
                mMediaController.show(0);
            }
            // Re-measures with the video size read above.
            requestLayout();
        }
    };

    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            // Both states record completion. show(0) keeps the controls up with the centre play
            // button until the user acts.
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mMediaController != null) {
                mMediaController.showComplete();
                mMediaController.show(0);
            }
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Buffering start and end show and hide the controller's loading view, and are passed
            // to the callback.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                if (videoViewCallback != null) {
                    videoViewCallback.onBufferingStart(mp);
                }
                if (mMediaController != null) {
                    mMediaController.showLoading();
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                if (videoViewCallback != null) {
                    videoViewCallback.onBufferingEnd(mp);
                }
                if (mMediaController != null) {
                    mMediaController.hideLoading();
                }
            }
            // Marks the info as handled.
            return true;
        }
    };

    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int frameworkErr, int implErr) {
            // The error state makes isInPlaybackState false, so later start, pause and seek calls
            // only record targets.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mMediaController != null) {
                mMediaController.showError();
                mMediaController.show(0);
            }
            // Returning true tells MediaPlayer the error is handled, so it does not go on to call
            // the completion listener.
            return true;
        }
    };

    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Read by getBufferPercentage for the controller's secondary progress.
            mCurrentBufferPercentage = percent;
        }
    };

    private SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Kept so a later openVideo can attach the display right away.
            mSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mSurfaceHolder = null;
            if (mMediaPlayer != null) {
                // Detaches the display from the player once the surface is gone.
                mMediaPlayer.setDisplay(null);
            }
        }
    };

    /**
     * 播放状态回调
     */
    public interface VideoViewCallback {
        /**
         * Called from setFullscreen after the orientation and window flags change.
         */
        void onScaleChange(boolean isFullscreen);

        /**
         * Called only when pause actually stopped a playing player.
         */
        void onPause(final MediaPlayer mediaPlayer);

        /**
         * Called only when start ran in a playback state.
         */
        void onStart(final MediaPlayer mediaPlayer);

        void onBufferingStart(final MediaPlayer mediaPlayer);

        void onBufferingEnd(final MediaPlayer mediaPlayer);
    }
}
