/*
 * Connects the row holder's fields to views in the row layout, and routes the switch's checked
 * changes and the edit image's clicks to the holder's own methods. The constructor does all
 * lookups and listener wiring at once. It fails fast with an exception if any required view id is
 * absent or has the wrong type. unbind reverses this by clearing every field and detaching both
 * listeners, and may run only once per binding.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;
import com.kyleduo.switchbutton.SwitchButton;

public class SituationModelAdapter$SituationModelVuModel_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private SituationModelAdapter.SituationModelVuModel target;

  /**
   * Kept only so unbind can remove the checked-change listener it attached.
   */
  private View modelSwitchView;

  private View modelEditView;

  @UiThread
  public SituationModelAdapter$SituationModelVuModel_ViewBinding(SituationModelAdapter.SituationModelVuModel target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the quoted
    // text names the field in that error message.
    target.tvModelName = Utils.findRequiredViewAsType(source, R.id.model_name, "field 'tvModelName'", TextView.class);
    View view;
    // Looked up once and then cast, because the same view is both stored in a field and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.model_switch, "field 'sbModelSwitch' and method 'onCheckedChanged'");
    target.sbModelSwitch = Utils.castView(view, R.id.model_switch, "field 'sbModelSwitch'", SwitchButton.class);
    modelSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Passes the event straight on; the holder itself checks the id and decides what to post.
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.model_edit, "field 'ivModelEdit' and method 'onClick'");
    target.ivModelEdit = Utils.castView(view, R.id.model_edit, "field 'ivModelEdit'", ImageView.class);
    modelEditView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the
    // previous one, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlModelContainer = Utils.findRequiredViewAsType(source, R.id.model_into_container, "field 'rlModelContainer'", RelativeLayout.class);
    target.tvFcwLevel = Utils.findRequiredViewAsType(source, R.id.model_fcw_level, "field 'tvFcwLevel'", TextView.class);
    target.tvFcwSpeed = Utils.findRequiredViewAsType(source, R.id.model_fcw_speed, "field 'tvFcwSpeed'", TextView.class);
    target.tvLdwLevel = Utils.findRequiredViewAsType(source, R.id.model_ldw_level, "field 'tvLdwLevel'", TextView.class);
    target.tvLdwSpeed = Utils.findRequiredViewAsType(source, R.id.model_ldw_speed, "field 'tvLdwSpeed'", TextView.class);
    target.tvPcwLevel = Utils.findRequiredViewAsType(source, R.id.model_pcw_level, "field 'tvPcwLevel'", TextView.class);
    target.tvPcwSpeed = Utils.findRequiredViewAsType(source, R.id.model_pcw_speed, "field 'tvPcwSpeed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SituationModelAdapter.SituationModelVuModel target = this.target;
    // unbind requires a live binding; calling it twice throws here instead of touching nulled
    // state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so even a partly finished unbind counts as done.
    this.target = null;

    target.tvModelName = null;
    target.sbModelSwitch = null;
    target.ivModelEdit = null;
    target.rlModelContainer = null;
    target.tvFcwLevel = null;
    target.tvFcwSpeed = null;
    target.tvLdwLevel = null;
    target.tvLdwSpeed = null;
    target.tvPcwLevel = null;
    target.tvPcwSpeed = null;

    ((CompoundButton) modelSwitchView).setOnCheckedChangeListener(null);
    modelSwitchView = null;
    // Detaching the click listener stops the view from calling back into the released holder.
    modelEditView.setOnClickListener(null);
    modelEditView = null;
  }
}
