/*
 * Stores the date text view of a main-list row in its view model when constructed, and nulls it
 * again in unbind, which throws if the binding was already cleared.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;

public class VideoMainAdapter$VideoVuModel_ViewBinding implements Unbinder {
  private VideoMainAdapter.VideoVuModel target;

  @UiThread
  public VideoMainAdapter$VideoVuModel_ViewBinding(VideoMainAdapter.VideoVuModel target,
      View source) {
    this.target = target;

    // Throws if the row layout has no view with this id.
    target.tvVideoDate = Utils.findRequiredViewAsType(source, R.id.vedio_date, "field 'tvVideoDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoMainAdapter.VideoVuModel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVideoDate = null;
  }
}
