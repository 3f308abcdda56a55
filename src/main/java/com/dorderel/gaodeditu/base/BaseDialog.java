/*
 * Base for dialogs built from a layout resource. The constructor inflates the layout, binds its
 * views onto this object with ButterKnife, and prepares an AlertDialog builder, themed when a
 * positive style ID is given. showDialog creates the dialog on its first successful call and
 * reuses it afterwards. dismissDialog and setCancelable act only once that dialog exists. A back
 * key press dismisses the dialog and then notifies the optional OnBackPressCallback.
 */
package com.dorderel.gaodeditu.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Dialog基类
 *
 */
public class BaseDialog {

    /** Dialog上下文 */
    protected Context context;
    /** Dialog布局 */
    private View mDialogView;
    /** Dialog */
    private Dialog mDialog;
    /** Dialog样式，大于0时使用 */
    private int dialogStyle;
    /**
     * Layout resource ID that init inflates.
     */
    private int dialogID;
    private AlertDialog.Builder mBuilder;

    protected BaseDialog(Context context, int dialogID) {
        this.context = context;
        this.dialogID = dialogID;
        init();
    }

    protected BaseDialog(Context context, int dialogID, int dialogStyle) {
        this.context = context;
        this.dialogID = dialogID;
        this.dialogStyle = dialogStyle;
        init();
    }

    /**
     * Called from both constructors, so the views are bound before a subclass constructor body
     * runs.
     */
    private void init() {
        mDialogView = LayoutInflater.from(context).inflate(dialogID, null);
        ButterKnife.bind(this, mDialogView);
        // 指定了样式时使用该样式
        if(dialogStyle > 0){
            mBuilder = new AlertDialog.Builder(context, dialogStyle);
        } else {
            mBuilder = new AlertDialog.Builder(context);
        }
    }

    /**
     * 显示Dialog，仅当Activity窗口获得焦点时才会call show()，Dialog只创建一次
     */
    public void showDialog() {
        // context must be an Activity or this cast throws ClassCastException; without window focus
        // the call returns without showing anything.
        if (((Activity) context).hasWindowFocus() ) {
            if (mDialog == null) {
                mDialog = mBuilder.setCancelable(true).setView(mDialogView).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // A repeat count of 0 reacts only to the first event of a held key, and
                        // returning true consumes the key event.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            mDialog.dismiss();

                            // 调用此接口时，表示此Dialog已消失
                            if (null != callback) {
                                callback.onBack();
                            }
                            return true;
                        }
                        return false;
                    }
                }).create();
            }
            mDialog.show();
        }
    }

    /**
     * 隐藏Dialog
     */
    public void dismissDialog() {
        if (null != mDialog) {
            mDialog.dismiss();
        }
    }

    /**
     * 是否可以按返回键，默认为true
     */
    public void setCancelable(boolean cancelable){
        // Before the first successful showDialog, mDialog is null, so this call has no effect.
        if(null != mDialog){
            mDialog.setCancelable(cancelable);
        }
    }

    /**
     * 点击返回键的回调接口
     */
    public interface OnBackPressCallback {
        void onBack();
    }

    OnBackPressCallback callback;

    public void setOnBackPressCallback(OnBackPressCallback callback) {
        this.callback = callback;
    }
}
