/*
 * Connects a VideoLocalVuModel to the views of one grid cell. The constructor looks up each
 * required view by id and casts it into the model's fields. It also sends clicks on the item and
 * "more" layouts to the model's onClick. unbind releases all of this. The constructor must run
 * before the model reads its fields, and unbind may run only once after it.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;

public class OnekeyGridAdapter$VideoLocalVuModel_ViewBinding implements Unbinder {
  private OnekeyGridAdapter.VideoLocalVuModel target;

  /**
   * Kept here so unbind can still remove the click listener after the target's own field has been
   * nulled.
   */
  private View rlVideoItemView;

  private View rlVideoMoreView;

  @UiThread
  public OnekeyGridAdapter$VideoLocalVuModel_ViewBinding(OnekeyGridAdapter.VideoLocalVuModel target,
      View source) {
    this.target = target;

    View view;
    // If the layout lacks this id, findRequiredView throws an exception that names the field and
    // method from this description string, so a layout mismatch fails at bind time instead of
    // surfacing later as a null.
    view = Utils.findRequiredView(source, R.id.rl_video_grid_item, "field 'rlVideoItem' and method 'onClick'");
    target.rlVideoItem = Utils.castView(view, R.id.rl_video_grid_item, "field 'rlVideoItem'", RelativeLayout.class);
    rlVideoItemView = view;
    // The debouncing listener drops a click that arrives before the previous click has been
    // handled, so a double tap cannot start two activities or two downloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_video_grid_more, "field 'rlVideoMore' and method 'onClick'");
    target.rlVideoMore = Utils.castView(view, R.id.rl_video_grid_more, "field 'rlVideoMore'", RelativeLayout.class);
    rlVideoMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivVideoThumb = Utils.findRequiredViewAsType(source, R.id.iv_video_thumb, "field 'ivVideoThumb'", ImageView.class);
    target.ivVideoType = Utils.findRequiredViewAsType(source, R.id.iv_video_type, "field 'ivVideoType'", ImageView.class);
    target.llVideoInfo = Utils.findRequiredViewAsType(source, R.id.ll_video_info, "field 'llVideoInfo'", LinearLayout.class);
    target.ivVideoFrom = Utils.findRequiredViewAsType(source, R.id.iv_video_from, "field 'ivVideoFrom'", ImageView.class);
    target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tvVideoTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnekeyGridAdapter.VideoLocalVuModel target = this.target;
    // A second call throws instead of quietly succeeding, because the first call already cleared
    // the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlVideoItem = null;
    target.rlVideoMore = null;
    target.ivVideoThumb = null;
    target.ivVideoType = null;
    target.llVideoInfo = null;
    target.ivVideoFrom = null;
    target.tvVideoTime = null;

    // Removing the listeners stops the views from holding the model through the anonymous
    // listeners that captured it.
    rlVideoItemView.setOnClickListener(null);
    rlVideoItemView = null;
    rlVideoMoreView.setOnClickListener(null);
    rlVideoMoreView = null;
  }
}
