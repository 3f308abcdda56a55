/*
 * Connects a WarningModelHolderView to its inflated layout. The constructor finds six widgets by
 * id, casts them to their field types and stores them on the target. It also wires the select and
 * edit views to the target's onClick through debouncing listeners. unbind reverses all of this and
 * may run only once per binding.
 */
package com.dorderel.gaodeditu.ui.pageradapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.dorderel.gaodeditu.R;

public class WarningModelHolderView_ViewBinding implements Unbinder {
  private WarningModelHolderView target;

  /**
   * Kept so unbind can detach the select view's click listener.
   */
  private View view7f080228;

  /**
   * Kept so unbind can detach the edit view's click listener.
   */
  private View view7f080223;

  @UiThread
  public WarningModelHolderView_ViewBinding(final WarningModelHolderView target, View source) {
    this.target = target;

    View view;
    target.civModelImg = Utils.findRequiredViewAsType(source, R.id.civ_model_img, "field 'civModelImg'", CircularImageView.class);
    target.tvModelName = Utils.findRequiredViewAsType(source, R.id.tv_model_name, "field 'tvModelName'", TextView.class);
    target.tvModelRemark = Utils.findRequiredViewAsType(source, R.id.tv_model_remark, "field 'tvModelRemark'", TextView.class);
    // findRequiredView throws with a message naming the field and method if the id is absent from
    // the layout. The same View is then cast for the field and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_model_select, "field 'tvModelSelet' and method 'onClick'");
    target.tvModelSelet = Utils.castView(view, R.id.tv_model_select, "field 'tvModelSelet'", TextView.class);
    view7f080228 = view;
    // DebouncingOnClickListener ignores further clicks until a runnable it posts to the main
    // thread has run, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvModelSeleted = Utils.findRequiredViewAsType(source, R.id.tv_model_selected, "field 'tvModelSeleted'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_model_edit, "field 'tvModelEdit' and method 'onClick'");
    target.tvModelEdit = Utils.castView(view, R.id.tv_model_edit, "field 'tvModelEdit'", TextView.class);
    view7f080223 = view;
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
    WarningModelHolderView target = this.target;
    // The target reference doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civModelImg = null;
    target.tvModelName = null;
    target.tvModelRemark = null;
    target.tvModelSelet = null;
    target.tvModelSeleted = null;
    target.tvModelEdit = null;

    // Removing the listeners drops their references to the target, which they captured in the
    // constructor.
    view7f080228.setOnClickListener(null);
    view7f080228 = null;
    view7f080223.setOnClickListener(null);
    view7f080223 = null;
  }
}
