/*
 * Gives a screen a TakePhoto helper that lives as long as the activity and receives the activity's
 * saved state and results before the base class does. The helper is built before
 * BaseActivity.onCreate, so subclasses can already use it in init(). Each capture ends in one of
 * the TakeResultListener callbacks that this class leaves to the subclass.
 */
package com.dorderel.gaodeditu.base;

import android.content.Intent;
import android.os.Bundle;

import com.dorderel.mvpframe.mvp.IBasePresenter;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;

/**
 * Screen that takes or picks a photo through takePhoto; the photo comes back to takeSuccess,
 * takeFail or takeCancel.
 */
public abstract class BaseTakePhotoActivity<P extends IBasePresenter> extends BaseActivity<P>
        implements TakePhoto.TakeResultListener {

    protected TakePhoto takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because BaseActivity.onCreate calls init(), where a
        // subclass may already start a capture.
        takePhoto = new TakePhotoImpl(this, this);
        takePhoto.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets the helper save its pending capture, which takePhoto.onCreate(savedInstanceState)
        // restores when the screen is rebuilt.
        takePhoto.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper turns the camera or gallery result into the listener callback, before the
        // base class sees it.
        takePhoto.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 压缩参数：不超过100KB，长边不超过800像素
     */
    protected void configCompress(TakePhoto takePhoto) {
        configCompress(takePhoto, false);
    }

    /**
     * @param showProgress 压缩时是否显示进度框
     */
    protected void configCompress(TakePhoto takePhoto, boolean showProgress) {
        // 100 * 1024 = 102400 bytes; the limits take effect only through onEnableCompress on the
        // given helper.
        CompressConfig config = new CompressConfig.Builder().setMaxSize(100 * 1024).setMaxPixel(800).create();
        takePhoto.onEnableCompress(config, showProgress);
    }
}
