/*
 * Wires a VideoDangerousAdapter.VideoVuModel to its row layout. The constructor finds the date
 * text, the select checkbox and the nested grid by id and stores them on the target. It also
 * routes clicks on the item container to target.onClick. unbind reverses all of this and may run
 * only once for each binding.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;

public class VideoDangerousAdapter$VideoVuModel_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released, so a second unbind
   * throws.
   */
  private VideoDangerousAdapter.VideoVuModel target;

  /**
   * Kept only so unbind can detach the click listener it installed.
   */
  private View llVideoItemContainerView;

  @UiThread
  public VideoDangerousAdapter$VideoVuModel_ViewBinding(final VideoDangerousAdapter.VideoVuModel target,
      View source) {
    this.target = target;

    target.tvVideoDate = Utils.findRequiredViewAsType(source, R.id.tv_video_date, "field 'tvVideoDate'", TextView.class);
    target.cbVideoSelect = Utils.findRequiredViewAsType(source, R.id.cb_video_select, "field 'cbVideoSelect'", CheckBox.class);
    target.gvVideoDangerous = Utils.findRequiredViewAsType(source, R.id.gv_video_dangerous, "field 'gvVideoDangerous'", RecyclerView.class);
    View view;
    // The container is looked up as a plain View because only its click is bound, not a field.
    view = Utils.findRequiredView(source, R.id.ll_video_item_container, "method 'onClick'");
    llVideoItemContainerView = view;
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
    VideoDangerousAdapter.VideoVuModel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVideoDate = null;
    target.cbVideoSelect = null;
    target.gvVideoDangerous = null;

    llVideoItemContainerView.setOnClickListener(null);
    llVideoItemContainerView = null;
  }
}
