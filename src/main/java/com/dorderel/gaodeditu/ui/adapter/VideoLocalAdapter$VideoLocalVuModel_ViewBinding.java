/*
 * Connects one date-group row of the local video list to its view model. The constructor looks up
 * four required views in the row by id, stores them in the model's fields and sends debounced
 * clicks on the date text to the model's onClick. unbind clears the fields and the click listener
 * again, and works only once per instance.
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

public class VideoLocalAdapter$VideoLocalVuModel_ViewBinding implements Unbinder {
  private VideoLocalAdapter.VideoLocalVuModel target;

  private View tvVideoDateView;

  @UiThread
  public VideoLocalAdapter$VideoLocalVuModel_ViewBinding(
      final VideoLocalAdapter.VideoLocalVuModel target, View source) {
    this.target = target;

    View view;
    // Throws if the row has no view with this id. The description string names the field and the
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.tv_video_date, "field 'tvVideoDate' and method 'onClick'");
    target.tvVideoDate = Utils.castView(view, R.id.tv_video_date, "field 'tvVideoDate'", TextView.class);
    tvVideoDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvVideoCount = Utils.findRequiredViewAsType(source, R.id.tv_video_count, "field 'tvVideoCount'", TextView.class);
    target.cbVideoSelect = Utils.findRequiredViewAsType(source, R.id.cb_video_select, "field 'cbVideoSelect'", CheckBox.class);
    target.gvVideoLocal = Utils.findRequiredViewAsType(source, R.id.gv_video_local, "field 'gvVideoLocal'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoLocalAdapter.VideoLocalVuModel target = this.target;
    // A second unbind fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVideoDate = null;
    target.tvVideoCount = null;
    target.cbVideoSelect = null;
    target.gvVideoLocal = null;

    // The date view is kept in its own field because the model's field was nulled above and its
    // listener still has to be removed.
    tvVideoDateView.setOnClickListener(null);
    tvVideoDateView = null;
  }
}
