/*
 * Connects ReportVideoActivity's annotated fields and click handlers to views found under a root
 * view, by default the window's decor view. Required lookups go through ButterKnife's Utils, with
 * the field or method name used as the message when a view is missing. Clicks on iv_download and
 * iv_back both go to target.onClick through debouncing listeners. unbind clears the fields and
 * listeners, after which the binding cannot be used again.
 */
package com.dorderel.gaodeditu.ui.activity.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.ui.widget.UniversalVideoView.UniversalMediaController;
import com.dorderel.gaodeditu.ui.widget.UniversalVideoView.UniversalVideoView;

public class ReportVideoActivity_ViewBinding implements Unbinder {
    private ReportVideoActivity target;

    /**
     * Views that own click listeners, kept so unbind can detach them.
     */
    private View viewDownload;
    private View viewBack;

    @UiThread
    public ReportVideoActivity_ViewBinding(ReportVideoActivity target) {
        // Uses the decor view so every view in the activity's window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReportVideoActivity_ViewBinding(final ReportVideoActivity target, View source) {
        this.target = target;

        target.mVideoLayout = Utils.findRequiredView(source, R.id.video_layout, "field 'mVideoLayout'");
        target.llToolbar = Utils.findRequiredViewAsType(source, R.id.ll_toolbar, "field 'llToolbar'", LinearLayout.class);
        View view;

        view = Utils.findRequiredView(source, R.id.iv_download,"field 'ivDownload' and method 'onClick'");
        // One lookup serves both the ivDownload field and its click listener; castView checks that
        // the view is an ImageView.
        target.ivDownload = Utils.castView(view, R.id.iv_download, "field 'ivDownload'", ImageView.class);
        this.viewDownload = view;
        // DebouncingOnClickListener drops a click that follows another within ButterKnife's short
        // window, then forwards to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {//p0 is view
                target.onClick(p0);
            }
        });

        target.tvDatetime = Utils.findRequiredViewAsType(source, R.id.tv_datetime, "field 'tvDatetime'", TextView.class);
        target.llPosition = Utils.findRequiredViewAsType(source, R.id.ll_position, "field 'llPosition'", LinearLayout.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", UniversalVideoView.class);
        target.mMediaController = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'mMediaController'", UniversalMediaController.class);
        // iv_back has no field, only the click handler.
        view = Utils.findRequiredView(source, R.id.iv_back,"method 'onClick'");
        this.viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ReportVideoActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVideoLayout = null;
        target.llToolbar = null;
        target.ivDownload = null;
        target.tvDatetime = null;
        target.llPosition = null;
        target.tvAddress = null;
        target.mVideoView = null;
        target.mMediaController = null;

        // Removing the listeners drops the anonymous classes' hold on target.
        this.viewDownload.setOnClickListener(null);
        this.viewDownload = null;

        this.viewBack.setOnClickListener(null);
        this.viewBack=null;
    }
}
