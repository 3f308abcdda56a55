/*
 * Binds the four views of a FindCarImageGridAdapter grid cell to their row model and clears them
 * on unbind; the lookups happen once in the constructor, and calling unbind a second time throws.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;

public class FindCarImageGridAdapter$FindHistoryVuModel_ViewBinding implements Unbinder {
  private FindCarImageGridAdapter.FindHistoryVuModel target;

  @UiThread
  public FindCarImageGridAdapter$FindHistoryVuModel_ViewBinding(
      FindCarImageGridAdapter.FindHistoryVuModel target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row layout, naming the field in the
    // message.
    target.rlVideoItem = Utils.findRequiredViewAsType(source, R.id.rl_video_grid_item, "field 'rlVideoItem'", RelativeLayout.class);
    target.rlVideoMore = Utils.findRequiredViewAsType(source, R.id.rl_video_grid_more, "field 'rlVideoMore'", RelativeLayout.class);
    target.ivVideoThumb = Utils.findRequiredViewAsType(source, R.id.iv_video_thumb, "field 'ivVideoThumb'", ImageView.class);
    target.llVideoInfo = Utils.findRequiredViewAsType(source, R.id.ll_video_info, "field 'llVideoInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindCarImageGridAdapter.FindHistoryVuModel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the row model's views are null, so updateViews must not run on that model
    // again.
    target.rlVideoItem = null;
    target.rlVideoMore = null;
    target.ivVideoThumb = null;
    target.llVideoInfo = null;
  }
}
