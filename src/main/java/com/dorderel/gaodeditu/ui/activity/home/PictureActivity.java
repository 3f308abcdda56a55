/*
 * Full-screen PhotoView that shows one image loaded with Picasso. It loads from a local file path
 * extra when one is present, otherwise from a URL extra, and finishes at once when neither is
 * given. The back button finishes the activity.
 */
package com.dorderel.gaodeditu.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.mvp.IBasePresenter;
import com.squareup.picasso.Picasso;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

/**
 * 显示图片
 */

public class PictureActivity extends BaseActivity {

    private String imgPath;
    private String imgUrl;

    @BindView(R.id.pv_picture)
    PhotoView pvPicture;

    @OnClick(R.id.btn_back)
    void onClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_picture;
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
        Intent intent = getIntent();
        // With no intent, nothing is loaded and the activity stays open.
        if (intent != null) {
            imgPath = intent.getStringExtra("intent_image_path");
            // A non-empty file path takes precedence; the URL extra is read only when the path is
            // null or empty.
            if (!StringUtils.isNullOrEmpty(imgPath)) {
                Picasso.with(mContext).load(new File(imgPath)).into(pvPicture);
            } else {
                imgUrl = intent.getStringExtra("intent_image_url");
                if (!StringUtils.isNullOrEmpty(imgUrl)) {
                    Picasso.with(mContext).load(imgUrl).into(pvPicture);
                } else {
                    // Neither source was given, so the screen closes instead of showing an empty
                    // viewer.
                    finish();
                }
            }
        }
    }
}
