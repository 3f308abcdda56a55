/*
 * Overlay of playback controls for a MediaPlayerControl, which is set through setMediaPlayer.
 * show() makes the title and control bars visible and starts a once-per-second progress refresh on
 * a main-thread Handler. It also schedules auto-hide; hide() stops the refresh. The seek bar maps
 * 0..1000 onto the player's duration, and while the thumb is dragged the refresh is paused and
 * each user move seeks directly. The centre area (loading, error, play button) is reset by
 * hideCenterView before one of them is shown. The player reports its state through showLoading,
 * showError, showComplete, toggleButtons and updatePausePlay.
 */
package com.dorderel.gaodeditu.ui.widget.UniversalVideoView;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.ui.view.NodeSeekBar;

import java.util.List;
import java.util.Locale;

/**
 * 盖在 UniversalVideoView 上的播放控制层：标题栏（全屏时带返回）、加载中/出错提示、
 * 居中播放按钮，底部播放/暂停、已播时间、进度条（0..1000，带节点）、总时长和全屏按钮。
 * 点一下显示，3 秒无操作后隐藏。
 */
public class UniversalMediaController extends FrameLayout {
    /**
     * Seek bar resolution: positions are shown in thousandths of the duration.
     */
    private static final int PROGRESS_MAX = 1000;
    /**
     * Milliseconds of no interaction before the bars hide.
     */
    private static final int DEFAULT_TIMEOUT = 3000;

    /**
     * Null until setMediaPlayer; every use in this class checks for null first.
     */
    private MediaPlayerControl mPlayer;
    private boolean mShowing;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while it is set, setProgress
     * leaves the thumb alone.
     */
    private boolean mDragging;
    private boolean mScalable;
    /**
     * Set only by toggleButtons; the scale button flips it, and the back button acts only while it
     * is true.
     */
    private boolean mIsFullScreen;

    private View mTitleLayout;
    private View mControlLayout;
    private View mLoadingLayout;
    private TextView mErrorView;
    private TextView mTitleView;
    private Button mBackButton;
    private Button mCenterPlayButton;
    private Button mTurnButton;
    private Button mScaleButton;
    private TextView mCurrentTime;
    private TextView mEndTime;
    private NodeSeekBar mProgress;

    /**
     * Bound to the main looper, so the runnables below touch views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            setProgress();
            // Reschedules itself only while shown, not dragging and playing. After a pause the
            // loop stops until the next show() posts it again.
            if (!mDragging && mShowing && mPlayer != null && mPlayer.isPlaying()) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UniversalMediaController);
        // Without the attribute the full-screen button is shown.
        mScalable = a.getBoolean(R.styleable.UniversalMediaController_uvv_scalable, true);
        a.recycle();

        // Inflating with this as parent attaches the layout, so root is this view.
        View root = LayoutInflater.from(context).inflate(R.layout.uvv_player_controller, this);
        mTitleLayout = root.findViewById(R.id.uvv_title_part);
        mControlLayout = root.findViewById(R.id.uvv_control_layout);
        mLoadingLayout = root.findViewById(R.id.uvv_loading_layout);
        mErrorView = (TextView) root.findViewById(R.id.uvv_error_text);
        mTitleView = (TextView) root.findViewById(R.id.uvv_title);
        mBackButton = (Button) root.findViewById(R.id.uvv_back_btn);
        mCenterPlayButton = (Button) root.findViewById(R.id.uvv_center_play_btn);
        mTurnButton = (Button) root.findViewById(R.id.uvv_turn_button);
        mScaleButton = (Button) root.findViewById(R.id.uvv_scale_button);
        mCurrentTime = (TextView) root.findViewById(R.id.uvv_has_played);
        mEndTime = (TextView) root.findViewById(R.id.uvv_duration);
        mProgress = (NodeSeekBar) root.findViewById(R.id.uvv_seekbar);

        // Progress and secondary progress are both set on the 0..1000 scale.
        mProgress.setMax(PROGRESS_MAX);
        mProgress.setOnSeekBarChangeListener(mSeekListener);
        mTurnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
                // Restarts the 3 s auto-hide countdown after the tap.
                show(DEFAULT_TIMEOUT);
            }
        });
        mCenterPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the centre play button and any loading or error view before playback
                // starts.
                hideCenterView();
                if (mPlayer != null) {
                    mPlayer.start();
                }
                show(DEFAULT_TIMEOUT);
            }
        });
        mScaleButton.setVisibility(mScalable ? VISIBLE : GONE);
        mScaleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    // UniversalVideoView.setFullscreen calls back into toggleButtons, which
                    // updates mIsFullScreen and the button labels.
                    mPlayer.setFullscreen(!mIsFullScreen);
                }
            }
        });
        // 返回只在全屏时显示：退出全屏
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsFullScreen && mPlayer != null) {
                    mPlayer.setFullscreen(false);
                }
            }
        });
        // Starts with the non-full-screen buttons and the bars hidden.
        toggleButtons(false);
        hide();
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * 显示控制栏，timeout 毫秒后自动隐藏；0 表示一直显示
     */
    public void show(int timeout) {
        // Visibility changes only on the first show. Repeated calls still refresh the progress and
        // restart both timers.
        if (!mShowing) {
            mTitleLayout.setVisibility(VISIBLE);
            mControlLayout.setVisibility(VISIBLE);
            mShowing = true;
        }
        setProgress();
        updatePausePlay();
        // Removing before posting keeps a single refresh loop running.
        mHandler.removeCallbacks(mShowProgress);
        mHandler.post(mShowProgress);
        // Resets the hide countdown; a timeout of 0 leaves no hide pending, so the bars stay until
        // hide() or another show().
        mHandler.removeCallbacks(mFadeOut);
        if (timeout != 0) {
            mHandler.postDelayed(mFadeOut, timeout);
        }
    }

    public void hide() {
        mTitleLayout.setVisibility(GONE);
        mControlLayout.setVisibility(GONE);
        // Stops the refresh loop while hidden.
        mHandler.removeCallbacks(mShowProgress);
        mShowing = false;
    }

    public void showLoading() {
        // Loading replaces any error text or centre play button.
        hideCenterView();
        mLoadingLayout.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        mLoadingLayout.setVisibility(GONE);
    }

    public void showError() {
        hideCenterView();
        mErrorView.setVisibility(VISIBLE);
    }

    /**
     * 播放结束：显示居中的播放按钮
     */
    public void showComplete() {
        hideCenterView();
        // The centre play button restarts playback through its click listener.
        mCenterPlayButton.setVisibility(VISIBLE);
        updatePausePlay();
    }

    public void hideCenterView() {
        mLoadingLayout.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        mCenterPlayButton.setVisibility(GONE);
    }

    /**
     * 进度条上的节点，单位是进度条的 0..1000
     */
    public void setNodeList(List<Integer> nodes) {
        mProgress.setNodeProgress(nodes);
    }

    /**
     * 切换全屏/非全屏下的按钮
     */
    public void toggleButtons(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
        // Full-screen state picks the button label; the back button is visible only in full
        // screen.
        mScaleButton.setText(isFullScreen ? R.string.uvv_exit_fullscreen : R.string.uvv_fullscreen);
        mBackButton.setVisibility(isFullScreen ? VISIBLE : GONE);
    }

    public void updatePausePlay() {
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        // The text follows the player's current isPlaying; with no player it shows the play label.
        mTurnButton.setText(playing ? R.string.uvv_pause : R.string.uvv_play);
    }

    private void doPauseResume() {
        if (mPlayer == null) {
            return;
        }
        // Toggles playback. Starting also clears the centre views, such as the play button left by
        // completion.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            hideCenterView();
            mPlayer.start();
        }
        updatePausePlay();
    }

    private void setProgress() {
        // Skipped while dragging, so the refresh does not overwrite the thumb the user is moving.
        if (mPlayer == null || mDragging) {
            return;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        // Guards the division, since an unknown duration (UniversalVideoView reports -1) leaves
        // the progress as it was. E.g. 90,000 ms of 600,000 ms gives 1000 * 90000 / 600000 = 150.
        // The long cast keeps 1000 * position from overflowing int for positions past about 35.8
        // minutes.
        if (duration > 0) {
            mProgress.setProgress((int) (PROGRESS_MAX * (long) position / duration));
        }
        // Buffer percent 0..100 is scaled to the 0..1000 bar, e.g. 45% becomes 450.
        mProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * PROGRESS_MAX / 100);
        // A negative duration prints as 00:00 because stringForTime clamps it.
        mEndTime.setText(stringForTime(duration));
        mCurrentTime.setText(stringForTime(position));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each ACTION_DOWN toggles the bars. Returning true consumes the touches so they do not
        // pass to views underneath.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mShowing) {
                hide();
            } else {
                show(DEFAULT_TIMEOUT);
            }
        }
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // ViewGroup.setEnabled does not cascade, so the interactive children are enabled or
        // disabled here explicitly.
        mTurnButton.setEnabled(enabled);
        mProgress.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // show(0) keeps the bars up with no auto-hide during the drag. The refresh it posts is
            // removed right after, so it does not run during the drag.
            show(0);
            mDragging = true;
            mHandler.removeCallbacks(mShowProgress);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (!fromUser || mPlayer == null) {
                return;
            }
            // Seeks on every user move; e.g. progress 150 with a duration of 600,000 ms gives
            // 90,000 ms. The long cast avoids int overflow.
            int newPosition = (int) ((long) mPlayer.getDuration() * progress / PROGRESS_MAX);
            mPlayer.seekTo(newPosition);
            mCurrentTime.setText(stringForTime(newPosition));
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Cleared before show, so show's setProgress and refresh loop run again and the 3 s
            // countdown restarts.
            mDragging = false;
            show(DEFAULT_TIMEOUT);
        }
    };

    static String stringForTime(int timeMs) {
        // Negative times clamp to zero. E.g. 3,725,000 ms is 3725 s, which gives 1:02:05; 125,000
        // ms gives 02:05.
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device locale.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * 控制层操作的播放器（UniversalVideoView）
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        /**
         * May be non-positive while unknown; setProgress then leaves the bar unchanged.
         */
        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        /**
         * Implementations are expected to call toggleButtons so the controller's labels follow the
         * change.
         */
        void setFullscreen(boolean fullscreen);
    }
}
