/*
 * Connects one grid cell of a date group to its view model. Required views for the thumbnail, the
 * type and source icons, the time, the checkbox and the selection overlay are found by id and
 * stored in the model. Debounced clicks on the card view call the model's onClick. unbind clears
 * all of this once and throws if it is called again.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;

public class VideoLocalGridAdapter$VideoLocalVuModel_ViewBinding implements Unbinder {
  private VideoLocalGridAdapter.VideoLocalVuModel target;

  private View cardView;

  @UiThread
  public VideoLocalGridAdapter$VideoLocalVuModel_ViewBinding(
      final VideoLocalGridAdapter.VideoLocalVuModel target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the cell layout lacks that id, so a layout change has to keep all of
    // these ids.
    target.ivVideoImg = Utils.findRequiredViewAsType(source, R.id.iv_video_thumb, "field 'ivVideoImg'", ImageView.class);
    target.ivVideoType = Utils.findRequiredViewAsType(source, R.id.iv_video_type, "field 'ivVideoType'", ImageView.class);
    target.ivVideoFrom = Utils.findRequiredViewAsType(source, R.id.iv_video_from, "field 'ivVideoFrom'", ImageView.class);
    target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tvVideoTime'", TextView.class);
    target.cbVideoSelect = Utils.findRequiredViewAsType(source, R.id.cb_video_select, "field 'cbVideoSelect'", CheckBox.class);
    target.llVideoSelected = Utils.findRequiredViewAsType(source, R.id.ll_video_selected, "field 'llVideoSelected'", LinearLayout.class);
    // The card view has no field in the model. It is looked up only to attach the click handler,
    // and it is kept here so unbind can remove that handler.
    view = Utils.findRequiredView(source, R.id.card_view, "method 'onClick'");
    cardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoLocalGridAdapter.VideoLocalVuModel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVideoImg = null;
    target.ivVideoType = null;
    target.ivVideoFrom = null;
    target.tvVideoTime = null;
    target.cbVideoSelect = null;
    target.llVideoSelected = null;

    cardView.setOnClickListener(null);
    cardView = null;
  }
}
