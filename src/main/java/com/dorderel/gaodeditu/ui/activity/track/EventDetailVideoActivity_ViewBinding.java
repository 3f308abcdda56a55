/*
 * Binds the activity's annotated view fields and routes its clicks. The constructor looks up each
 * required view by id in the source view, assigns it to the matching field, and attaches a
 * DebouncingOnClickListener to the four clickable views, each forwarding to the activity's
 * onClick, which switches on the view id. unbind clears the fields and listeners and can run only
 * once.
 */
package com.dorderel.gaodeditu.ui.activity.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.ui.widget.UniversalVideoView.UniversalMediaController;
import com.dorderel.gaodeditu.ui.widget.UniversalVideoView.UniversalVideoView;

public class EventDetailVideoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private EventDetailVideoActivity target;

  /**
   * References kept only so unbind can remove the listeners set on these views.
   */
  private View btnDownloadView;
  private View btnDeleteView;
  private View ibtnStartView;
  private View eventBackPlayView;

  @UiThread
  public EventDetailVideoActivity_ViewBinding(EventDetailVideoActivity target) {
    // Uses the window's decor view as the search root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventDetailVideoActivity_ViewBinding(final EventDetailVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent from the layout,
    // rather than leaving the field null.
    target.mVideoLayout = Utils.findRequiredView(source, R.id.event_video_layout, "field 'mVideoLayout'");
    view = Utils.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'onClick'");
    // The same view serves as the typed field and as the click source for onClick.
    target.btnDownload = Utils.castView(view, R.id.btn_download, "field 'btnDownload'", ImageButton.class);
    btnDownloadView = view;
    // The debouncing listener forwards the click to the activity, which switches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageButton.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and cast in a single call.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.event_videoView, "field 'mVideoView'", UniversalVideoView.class);
    target.mMediaController = Utils.findRequiredViewAsType(source, R.id.event_media_controller, "field 'mMediaController'", UniversalMediaController.class);
    target.tvEventVideoAddress = Utils.findRequiredViewAsType(source, R.id.tv_event_video_address, "field 'tvEventVideoAddress'", TextView.class);
    target.tvEventVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_event_video_time, "field 'tvEventVideoTime'", TextView.class);
    target.rlEventVideo = Utils.findRequiredViewAsType(source, R.id.rl_event_video, "field 'rlEventVideo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ibtn_start, "field 'ibtnStart' and method 'onClick'");
    target.ibtnStart = Utils.castView(view, R.id.ibtn_start, "field 'ibtnStart'", ImageButton.class);
    ibtnStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view has no field; it is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.event_back_play, "method 'onClick'");
    eventBackPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventDetailVideoActivity target = this.target;
    // A second unbind call fails here instead of clearing an activity that is already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer refers to the released views.
    target.mVideoLayout = null;
    target.btnDownload = null;
    target.btnDelete = null;
    target.mVideoView = null;
    target.mMediaController = null;
    target.tvEventVideoAddress = null;
    target.tvEventVideoTime = null;
    target.rlEventVideo = null;
    target.ibtnStart = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    btnDownloadView.setOnClickListener(null);
    btnDownloadView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    ibtnStartView.setOnClickListener(null);
    ibtnStartView = null;
    eventBackPlayView.setOnClickListener(null);
    eventBackPlayView = null;
  }
}
