package com.dorderel.gaodeditu.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.WindowManager;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.event.ActivityFinishEvent;
import com.dorderel.gaodeditu.event.LogoutEvent;
import com.dorderel.gaodeditu.ui.activity.account.AccountLoginActivity;
import com.dorderel.gaodeditu.ui.activity.account.LoginActivity;
import com.dorderel.gaodeditu.utils.StatusBarUtil;
import com.dorderel.gaodeditu.utils.Utils;
import com.dorderel.mvpframe.mvp.IBasePresenter;
import com.dorderel.mvpframe.mvp.IBaseView;
import com.dorderel.mvpframe.permission.PermissionHandler;
import com.dorderel.mvpframe.ui.view.CustomDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Template of every screen: its layout (setLayoutResource), its presenter (initPresenter, may be
 * null), then init(Bundle) and init() once the views are bound. Each screen is on EventBus while
 * it lives: ActivityFinishEvent closes it, and LogoutEvent makes the screen in front ask the user
 * to log in again.
 */
public abstract class BaseActivity<P extends IBasePresenter> extends AppCompatActivity {

    private static final int REQUEST_CODE_PERMISSION = 0x100;

    protected Context mContext;

    protected P mPresenter;

    /**
     * The screen's class name, used as its log tag.
     */
    protected String activityName;

    /**
     * True while this screen is the one in front (between onResume and onPause): work that ends
     * after the user left it is not carried on here.
     */
    protected boolean inForeground;

    protected CustomDialog.Builder progressBuilder;

    /**
     * The handler of each request still waiting for its answer, by request code: a screen may ask
     * again before the first answer came (the home and its banners both ask at start).
     */
    private final SparseArray<PermissionHandler> permissionHandlers = new SparseArray<>();

    private int permissionRequests;

    private Unbinder unbinder;

    private AlertDialog logoutDialog;

    protected abstract int setLayoutResource();

    protected abstract P initPresenter();

    protected void init(Bundle savedInstanceState) {
    }

    protected void init() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        activityName = getClass().getSimpleName();
        progressBuilder = new CustomDialog.Builder(this);
        setContentView(setLayoutResource());
        unbinder = ButterKnife.bind(this);
        setStatusBar();
        EventBus.getDefault().register(this);
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.onCreate();
            if (this instanceof IBaseView) {
                mPresenter.onAttach((IBaseView) this);
            }
        }
        init(savedInstanceState);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        inForeground = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dissProgressDialog();
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Colours the status bar; screens with their own look override it.
     */
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));
    }

    /**
     * Shows the status bar again on a full-screen window.
     */
    protected void showStatusBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void showProgressDialog(int resId) {
        showProgressDialog(getString(resId));
    }

    protected void showProgressDialog(String msg) {
        if (!isFinishing()) {
            progressBuilder.show(msg);
        }
    }

    protected void dissProgressDialog() {
        progressBuilder.dismiss();
    }

    /**
     * Asks for the permissions not granted yet; the answer arrives through the handler, at once
     * when all are granted already.
     */
    public void requestPermission(String[] permissions, PermissionHandler handler) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            handler.onGranted();
            return;
        }
        int requestCode = REQUEST_CODE_PERMISSION + (permissionRequests++ & 0xff);
        permissionHandlers.put(requestCode, handler);
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHandler handler = permissionHandlers.get(requestCode);
        if (handler == null) {
            return;
        }
        permissionHandlers.remove(requestCode);
        boolean denied = grantResults.length == 0;
        boolean neverAsk = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                // Refused with "never ask again": the system will not prompt any more.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    neverAsk = true;
                }
            }
        }
        if (!denied) {
            handler.onGranted();
        } else if (!neverAsk || !handler.onNeverAsk()) {
            handler.onDenied();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void activityFinishEvent(ActivityFinishEvent event) {
        finish();
    }

    /**
     * The server no longer accepts the login (BasePresenter posts this on error 1014). Every open
     * screen hears it; only the one in front asks the user to log in again.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void logoutEvent(LogoutEvent logoutEvent) {
        if (inForeground) {
            showLogoutDialog();
        }
    }

    /**
     * Tells the user to log in again. Confirming clears the login, closes every screen and opens
     * the login screen.
     */
    protected void showLogoutDialog() {
        if (logoutDialog != null && logoutDialog.isShowing()) {
            return;
        }
        logoutDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.tip_login_invalid)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Global.logout();
                        EventBus.getDefault().post(new ActivityFinishEvent());
                        startLoginActivity();
                    }
                })
                .show();
    }

    /**
     * Opens the login screen after a forced logout: the SMS login in a Chinese locale, the password
     * login in any other (as the profile's logout does).
     */
    protected void startLoginActivity() {
        Intent intent;
        if (Utils.isChinese()) {
            intent = new Intent(this, LoginActivity.class);
        } else {
            intent = new Intent(this, AccountLoginActivity.class);
        }
        startActivity(intent);
    }
}
