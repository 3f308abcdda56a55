/*
 * Connects a ReportVuModel to the views of one report row. The constructor looks up each required
 * view by id into the model's fields and sends clicks on the row layout and the image to the
 * model's onClick. unbind clears those fields and listeners, and it may run only once after
 * construction.
 */
package com.dorderel.gaodeditu.ui.adapter;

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

public class ReportAdapter$ReportVuModel_ViewBinding implements Unbinder {
  private ReportAdapter.ReportVuModel target;

  /**
   * Held here so unbind can remove the listener after the target's fields have been nulled.
   */
  private View llReportItemView;

  private View ivReportImgView;

  @UiThread
  public ReportAdapter$ReportVuModel_ViewBinding(ReportAdapter.ReportVuModel target, View source) {
    this.target = target;

    View view;
    // If the row layout lacks this id, findRequiredView throws with this description text, so a
    // layout mismatch fails at bind time.
    view = Utils.findRequiredView(source, R.id.ll_report_item, "field 'llReportItem' and method 'onClick'");
    target.llReportItem = Utils.castView(view, R.id.ll_report_item, "field 'llReportItem'", LinearLayout.class);
    llReportItemView = view;
    // Debouncing drops a click that arrives before the previous click was handled, so a double tap
    // opens the report screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_report_image, "field 'ivReportImg' and method 'onClick'");
    target.ivReportImg = Utils.castView(view, R.id.iv_report_image, "field 'ivReportImg'", ImageView.class);
    ivReportImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivReportDown = Utils.findRequiredViewAsType(source, R.id.iv_report_download, "field 'ivReportDown'", ImageView.class);
    target.tvReportTime = Utils.findRequiredViewAsType(source, R.id.tv_report_time, "field 'tvReportTime'", TextView.class);
    target.tvReportStatus = Utils.findRequiredViewAsType(source, R.id.tv_report_status, "field 'tvReportStatus'", TextView.class);
    target.tvReportDateTime = Utils.findRequiredViewAsType(source, R.id.tv_report_datetime, "field 'tvReportDateTime'", TextView.class);
    target.tvReportAddress = Utils.findRequiredViewAsType(source, R.id.tv_report_address, "field 'tvReportAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportAdapter.ReportVuModel target = this.target;
    // Guards against a second unbind, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llReportItem = null;
    target.ivReportImg = null;
    target.ivReportDown = null;
    target.tvReportTime = null;
    target.tvReportStatus = null;
    target.tvReportDateTime = null;
    target.tvReportAddress = null;

    // Clearing the listeners stops the views from holding the model through the listeners that
    // captured it.
    llReportItemView.setOnClickListener(null);
    llReportItemView = null;
    ivReportImgView.setOnClickListener(null);
    ivReportImgView = null;
  }
}
