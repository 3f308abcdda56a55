/*
 * Wires the five views of one day's video row into a VideoVuModel holder and later clears them.
 * The constructor finds each view by id in the source view and assigns it to the holder's fields.
 * Calling unbind drops those references, and it can run only once.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;

public class VideoRecordAdapter$VideoVuModel_ViewBinding implements Unbinder {
  private VideoRecordAdapter.VideoVuModel target;

  @UiThread
  public VideoRecordAdapter$VideoVuModel_ViewBinding(VideoRecordAdapter.VideoVuModel target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so the row layout must
    // contain all five views.
    target.tvVideoDate = Utils.findRequiredViewAsType(source, R.id.tv_video_date, "field 'tvVideoDate'", TextView.class);
    target.tvVideoWeekly = Utils.findRequiredViewAsType(source, R.id.tv_video_week, "field 'tvVideoWeekly'", TextView.class);
    target.tvVideoCount = Utils.findRequiredViewAsType(source, R.id.tv_video_count, "field 'tvVideoCount'", TextView.class);
    target.cbVideoSelect = Utils.findRequiredViewAsType(source, R.id.cb_video_select, "field 'cbVideoSelect'", CheckBox.class);
    target.rcVideoRecord = Utils.findRequiredViewAsType(source, R.id.rv_video_record, "field 'rcVideoRecord'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRecordAdapter.VideoVuModel target = this.target;
    // A second call ends here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVideoDate = null;
    target.tvVideoWeekly = null;
    target.tvVideoCount = null;
    target.cbVideoSelect = null;
    target.rcVideoRecord = null;
  }
}
