/*
 * Connects one trip row's views to a TrackAdapter.TrackVuModel. The constructor looks up each id
 * in the row's root view and stores the typed views in the model's fields. It also attaches click
 * and long-click listeners that forward to the model's onClick and onLongDeleteTrackClick. Every
 * view that gets a listener is also kept in this object's own fields, so unbind can detach those
 * listeners later. The constructor must run once per row before the model reads its fields. unbind
 * may run only once after that, because it nulls both the model's fields and target.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;

public class TrackAdapter$TrackVuModel_ViewBinding implements Unbinder {
  /**
   * The model whose fields are filled. It is set to null in unbind, and that null is how unbind
   * detects a second call.
   */
  private TrackAdapter.TrackVuModel target;

  /**
   * This field and the eight below it hold only the views that received listeners, so unbind can
   * remove them. Each one is the same object as the matching model field, except cvTrackItemView,
   * which has no model field.
   */
  private View trackJiJiaSuNumView;

  private View trackJiJianSuNumView;

  private View trackHwtNumView;

  private View trackLdwNumView;

  private View trackJiZhuanWanNumView;

  private View trackTtcNumView;

  private View trackImageView;

  private View btnExpandView;

  private View cvTrackItemView;

  @UiThread
  public TrackAdapter$TrackVuModel_ViewBinding(final TrackAdapter.TrackVuModel target,
      View source) {
    this.target = target;

    // Every lookup is required: if the inflated layout lacks the id, the call throws, and the
    // quoted description names the field or method in the message.
    target.tvTrackDate = Utils.findRequiredViewAsType(source, R.id.track_date, "field 'tvTrackDate'", TextView.class);
    target.tvTrackStart = Utils.findRequiredViewAsType(source, R.id.track_start, "field 'tvTrackStart'", TextView.class);
    target.tvTrackEnd = Utils.findRequiredViewAsType(source, R.id.track_end, "field 'tvTrackEnd'", TextView.class);
    target.tvTrackScore = Utils.findRequiredViewAsType(source, R.id.track_score, "field 'tvTrackScore'", TextView.class);
    // A view that both fills a field and takes a listener is found once as a plain View and then
    // cast. The field, the saved reference and the listener therefore all use one object.
    View view = Utils.findRequiredView(source, R.id.track_jijiasu_num, "field 'tvTrackJiJiaSuNum' and method 'onClick'");
    target.tvTrackJiJiaSuNum = Utils.castView(view, R.id.track_jijiasu_num, "field 'tvTrackJiJiaSuNum'", TextView.class);
    trackJiJiaSuNumView = view;
    // Clicks go through ButterKnife's debouncing listener, which drops a click that arrives before
    // the previous debounced click has been handled. The clicked view is then passed to onClick,
    // where its id selects the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.track_jijiansu_num, "field 'tvTrackJiJianSuNum' and method 'onClick'");
    target.tvTrackJiJianSuNum = Utils.castView(view, R.id.track_jijiansu_num, "field 'tvTrackJiJianSuNum'", TextView.class);
    trackJiJianSuNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Here the id and the field name differ: track_hwt_num fills tvTrackQianPengNum. The same
    // applies below to track_ldw_num and track_ttc_num, and each pairing matches the model's
    // BindView annotations.
    view = Utils.findRequiredView(source, R.id.track_hwt_num, "field 'tvTrackQianPengNum' and method 'onClick'");
    target.tvTrackQianPengNum = Utils.castView(view, R.id.track_hwt_num, "field 'tvTrackQianPengNum'", TextView.class);
    trackHwtNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.track_ldw_num, "field 'tvTrackPianCheDaoNum' and method 'onClick'");
    target.tvTrackPianCheDaoNum = Utils.castView(view, R.id.track_ldw_num, "field 'tvTrackPianCheDaoNum'", TextView.class);
    trackLdwNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.track_jizhuanwan_num, "field 'tvTrackJiZhuanWanNum' and method 'onClick'");
    target.tvTrackJiZhuanWanNum = Utils.castView(view, R.id.track_jizhuanwan_num, "field 'tvTrackJiZhuanWanNum'", TextView.class);
    trackJiZhuanWanNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.track_ttc_num, "field 'tvTrackQianPeng2Num' and method 'onClick'");
    target.tvTrackQianPeng2Num = Utils.castView(view, R.id.track_ttc_num, "field 'tvTrackQianPeng2Num'", TextView.class);
    trackTtcNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The image takes both a click and a long-click listener. The long-click result from the model
    // is returned to the framework, so true consumes the press.
    view = Utils.findRequiredView(source, R.id.track_image, "field 'ivTrackImage', method 'onClick', and method 'onLongDeleteTrackClick'");
    target.ivTrackImage = Utils.castView(view, R.id.track_image, "field 'ivTrackImage'", ImageView.class);
    trackImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongDeleteTrackClick();
      }
    });
    // ivTrackRead and the plain lookups below take no listener, so no reference is kept for
    // unbind.
    target.ivTrackRead = Utils.findRequiredViewAsType(source, R.id.iv_track_unread, "field 'ivTrackRead'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_expand, "field 'btnExpand' and method 'onClick'");
    target.btnExpand = Utils.castView(view, R.id.btn_expand, "field 'btnExpand'", ImageButton.class);
    btnExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvAvgSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvAvgSpeed'", TextView.class);
    target.tvMaxSpeed = Utils.findRequiredViewAsType(source, R.id.tv_highest_speed, "field 'tvMaxSpeed'", TextView.class);
    // The card fills no model field and receives only the two listeners, so cvTrackItemView is
    // unbind's only handle to it. It shares both handlers with track_image.
    view = Utils.findRequiredView(source, R.id.cv_track_item, "method 'onClick' and method 'onLongDeleteTrackClick'");
    cvTrackItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongDeleteTrackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before any other step, so a second call fails at the null check instead of
    // touching views that are already released.
    TrackAdapter.TrackVuModel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the model's view fields drops its references to this row; the model must not read
    // these fields after unbind.
    target.tvTrackDate = null;
    target.tvTrackStart = null;
    target.tvTrackEnd = null;
    target.tvTrackScore = null;
    target.tvTrackJiJiaSuNum = null;
    target.tvTrackJiJianSuNum = null;
    target.tvTrackQianPengNum = null;
    target.tvTrackPianCheDaoNum = null;
    target.tvTrackJiZhuanWanNum = null;
    target.tvTrackQianPeng2Num = null;
    target.ivTrackImage = null;
    target.ivTrackRead = null;
    target.btnExpand = null;
    target.lineView = null;
    target.tvDistance = null;
    target.tvDate = null;
    target.tvAvgSpeed = null;
    target.tvMaxSpeed = null;

    // Each anonymous listener captures target, so it is detached before its saved view is dropped.
    // These saved fields are non-null here, because the constructor either set every one of them
    // or threw.
    trackJiJiaSuNumView.setOnClickListener(null);
    trackJiJiaSuNumView = null;
    trackJiJianSuNumView.setOnClickListener(null);
    trackJiJianSuNumView = null;
    trackHwtNumView.setOnClickListener(null);
    trackHwtNumView = null;
    trackLdwNumView.setOnClickListener(null);
    trackLdwNumView = null;
    trackJiZhuanWanNumView.setOnClickListener(null);
    trackJiZhuanWanNumView = null;
    trackTtcNumView.setOnClickListener(null);
    trackTtcNumView = null;
    trackImageView.setOnClickListener(null);
    trackImageView.setOnLongClickListener(null);
    trackImageView = null;
    btnExpandView.setOnClickListener(null);
    btnExpandView = null;
    cvTrackItemView.setOnClickListener(null);
    cvTrackItemView.setOnLongClickListener(null);
    cvTrackItemView = null;
  }
}
