/*
 * Shows a web page whose title, URL and image URL come from intent extras, with a toolbar button
 * that shares them. When a positive message id is passed, the matching activity-type push message
 * is marked read in the greenDAO store. An OrientationEventListener turns device tilt into
 * requested portrait or landscape orientation. mOriginalOrientation is state shared between that
 * listener and the chrome client: it records the last orientation asked for, so the listener
 * requests a change only on a switch. Full-screen custom views replace the web view as in the
 * guide pages and also set this state.
 */
package com.dorderel.gaodeditu.ui.activity.home;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;

import butterknife.BindView;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.ShareData;
import com.dorderel.gaodeditu.data.entity.greendao.Message;
import com.dorderel.gaodeditu.data.enums.PushDataType;
import com.dorderel.gaodeditu.greendao.MessageDao;
import com.dorderel.gaodeditu.ui.view.BrowserLayout;
import com.dorderel.gaodeditu.ui.view.ToolBarView;
import com.dorderel.gaodeditu.utils.ShareUtils;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.mvp.BasePresenter;

import java.lang.reflect.Method;

/**
 * @class describe: 显示url的页面
 */
public class BrowserActivity extends BaseActivity {
    private String title;
    private String url;
    private String imgUrl;
    private MyWebChromeClient webChromeClient;

    /**
     * Holds ActivityInfo.SCREEN_ORIENTATION_PORTRAIT or SCREEN_ORIENTATION_LANDSCAPE, the last
     * orientation requested or assumed.
     */
    private int mOriginalOrientation;
    private OrientationEventListener mOrientationListener;

    @BindView(R.id.toolbar)
    ToolBarView toolbar;
    @BindView(R.id.web_view)
    BrowserLayout webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Configuration.ORIENTATION_PORTRAIT is 1, the same value as
        // ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, which is the constant the listener compares
        // against.
        mOriginalOrientation = Configuration.ORIENTATION_PORTRAIT;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_browser;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Sharing is offered only for a non-empty URL; the title serves as both the share title
        // and its text, and the URL as both link fields.
        toolbar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isNullOrEmpty(url)) {
                    ShareData shareData = new ShareData();
                    shareData.title = title;
                    shareData.titleUrl = url;
                    shareData.url = url;
                    shareData.text = title;
                    shareData.imageUrl = imgUrl;
                    ShareUtils.showShare(mContext, shareData, null, true);
                }
            }
        });
    }

    @Override
    protected void init() {
        // A missing extra gives 0, and only positive ids trigger the read-status update.
        long messageId = getIntent().getLongExtra("intent_message_id", 0L);

        if (messageId > 0) {
            updateMessageReadStatus(messageId);
        }

        title = getIntent().getStringExtra("intent_activity_title");
        url = getIntent().getStringExtra("intent_activity_url");
        imgUrl = getIntent().getStringExtra("intent_activity_image_url");

        if (!StringUtils.isNullOrEmpty(title)) {
            toolbar.setTitle(title);
        }
        webChromeClient = new MyWebChromeClient();
        webView.getWebView().setWebChromeClient(webChromeClient);
        // With no URL, the page stays blank but the activity remains open.
        if (!StringUtils.isNullOrEmpty(url)) {
            webView.loadUrl(url);
        }

        // The listener is created here, and onDestroy disables it, so init must have run before
        // the activity is destroyed.
        startListener();
    }

    private void updateMessageReadStatus(long messageId) {
        if (Global.getUser() != null) {
            String phoneNum = Global.getUser().getPhoneNum();
            // The message type is the enum's string form parsed as an int; Integer.valueOf throws
            // NumberFormatException unless that string is numeric.
            int msgType = Integer.valueOf(PushDataType.ACTIVITY.toString());
            if (!StringUtils.isNullOrEmpty(phoneNum)) {
                MessageDao dao = MainApplication.getInstance().getDaoSession().getMessageDao();
                // Matches on both id and activity type; greenDAO's unique() returns null when no
                // row matches.
                Message msg = dao.queryBuilder().where(MessageDao.Properties.Id.eq(messageId), MessageDao.Properties.Type.eq(msgType)).build().unique();
                if (msg != null) {
                    // Only an unread row (0) is written, so reopening the same message does no
                    // further database writes.
                    if (msg.getIsRead() == 0) {
                        msg.setIsRead(1);
                        dao.update(msg);
                    }
                }
            }
        }

    }

    @Override
    public void onResume() {
        webView.getWebView().onResume();
        webView.getWebView().resumeTimers();
        super.onResume();
    }

    @Override
    protected void onPause() {
        webView.getWebView().onPause();
        webView.getWebView().pauseTimers();// 当应用程序(存在webview)被切换到后台时，这个方法不仅仅针对当前的webview而是全局的全应用程序的webview，它会暂停所有webview的layout，parsing，javascripttimer。降低CPU功耗
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        webView.getWebView().destroy();
        // Stops orientation callbacks so they no longer reach this destroyed activity's toolbar.
        mOrientationListener.disable();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private final void startListener() {//添加方向监听
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                // rotation is in degrees 0 to 359, or -1 when the device lies flat, which matches
                // neither band. Within 30 degrees of upright counts as portrait and 230 to 310 as
                // landscape; 31 to 229 and 311 to 329 change nothing. Example: at 270 while
                // portrait, the toolbar is hidden and landscape is requested; a later 350 restores
                // portrait and shows the toolbar.
                if (((rotation >= 0) && (rotation <= 30)) || (rotation >= 330)) {
                    if (mOriginalOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        toolbar.setVisibility(View.VISIBLE);
                        BrowserActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//切换竖屏
                    }
                    // Updated on every event in the band, so repeated readings in the same band
                    // never request again.
                    mOriginalOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (((rotation >= 230) ) && (rotation <= 310)) {
                    if (mOriginalOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        toolbar.setVisibility(View.GONE);
                        BrowserActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//切换横屏
                    }
                    mOriginalOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
            }
        };
        mOrientationListener.enable();
    }

    /**
     * Same custom-view swap as in the guide pages, plus updates to the shared orientation state.
     */
    class MyWebChromeClient extends WebChromeClient {

        private View myView = null;
        private CustomViewCallback myCallback = null;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (myCallback != null) {
                callback.onCustomViewHidden();
                return;
            }

            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            parent.addView(view);
            myView = view;
            myCallback = callback;
            toolbar.setVisibility(View.GONE);
            // Marks the state as landscape without requesting it, so a later upright tilt requests
            // portrait and shows the toolbar, while a landscape tilt requests nothing.
            mOriginalOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }

        @Override
        public void onHideCustomView() {
            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
            }

            if (myView != null) {
                ViewGroup parent = (ViewGroup) myView.getParent();
                parent.removeView(myView);
                parent.addView(webView);
                myView = null;
                toolbar.setVisibility(View.VISIBLE);
            }

            // Reset to portrait even when no custom view was shown, so the next landscape tilt
            // requests landscape again.
            mOriginalOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    /**
     * 获取屏幕旋转角度,0,1,2,3
     */
    private int getScreenRotation() {
        // Calls Display.getRotation by reflection and yields a Surface.ROTATION_* value from 0 to
        // 3; any exception leaves 0, which reads as upright.
        int degree = 0;
        WindowManager mWm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display mDisplay = mWm.getDefaultDisplay();
        try {
            Method m1 = mDisplay.getClass().getDeclaredMethod("getRotation");
            degree = ((Integer) m1.invoke(mDisplay)).intValue();
        } catch (Exception e) {
        }

        return degree;
    }

    /**
     * 获取屏幕旋转方向
     *
     * @return ActivityInfo.
     */

    private int getScreenOrientation() {
        // Maps the rotation to an ActivityInfo orientation, using the reverse variants from SDK
        // level 8 on; any value outside 0 to 3 maps to landscape.
        switch (this.getScreenRotation()) {
            case Surface.ROTATION_0: {
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }

            case Surface.ROTATION_90: {
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }

            case Surface.ROTATION_180: {
                if (Build.VERSION.SDK_INT >= 8) {
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                } else {
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
            }

            case Surface.ROTATION_270: {
                if (Build.VERSION.SDK_INT >= 8) {
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else {
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
            }

            default: {
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }
    }
}
