/*
 * Connects WarningCustomActivity to its layout. The constructor finds each annotated view by id
 * under a root view, stores it in the activity's fields, and routes clicks on the three speed
 * containers to the activity's onClick. unbind undoes this once, clearing the fields and listeners
 * so the activity and its views are no longer tied together. The constructor must run before any
 * of those fields are used.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.ui.view.ToolBarView;

public class WarningCustomActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null marks the bindings as already cleared.
   */
  private WarningCustomActivity target;

  /**
   * Holds the fcw_speed_container view so unbind can detach its listener; the next two fields do
   * the same for the LDW and PCW containers.
   */
  private View view2131755670;

  private View view2131755677;

  private View view2131755684;

  @UiThread
  public WarningCustomActivity_ViewBinding(WarningCustomActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must already be inflated or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WarningCustomActivity_ViewBinding(final WarningCustomActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if an id is missing or the view has another
    // type, so layout mismatches show up here.
    target.toolBarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBarView'", ToolBarView.class);
    target.tvFcwSpeed = Utils.findRequiredViewAsType(source, R.id.fcw_speed, "field 'tvFcwSpeed'", TextView.class);
    target.tvLdwSpeed = Utils.findRequiredViewAsType(source, R.id.ldw_speed, "field 'tvLdwSpeed'", TextView.class);
    target.tvPcwSpeed = Utils.findRequiredViewAsType(source, R.id.pcw_speed, "field 'tvPcwSpeed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fcw_speed_container, "method 'onClick'");
    view2131755670 = view;
    // DebouncingOnClickListener drops clicks that come too close together, so a quick double tap
    // opens one dialog; all three containers call the same onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ldw_speed_container, "method 'onClick'");
    view2131755677 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pcw_speed_container, "method 'onClick'");
    view2131755684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Array order follows the id list, which the activity's index arithmetic (level, level + 4,
    // level + 8) relies on.
    target.radioGroupSenss = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.sens_radio_group_0, "field 'radioGroupSenss'", RadioGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.sens_radio_group_1, "field 'radioGroupSenss'", RadioGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.sens_radio_group_2, "field 'radioGroupSenss'", RadioGroup.class));
    target.radioButtonSenss = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.sens_radio_btn_0, "field 'radioButtonSenss'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.sens_radio_btn_1, "field 'radioButtonSenss'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.sens_radio_btn_2, "field 'radioButtonSenss'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.sens_radio_btn_3, "field 'radioButtonSenss'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.sens_radio_btn_4, "field 'radioButtonSenss'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.sens_radio_btn_5, "field 'radioButtonSenss'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.sens_radio_btn_6, "field 'radioButtonSenss'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.sens_radio_btn_7, "field 'radioButtonSenss'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.sens_radio_btn_8, "field 'radioButtonSenss'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.sens_radio_btn_9, "field 'radioButtonSenss'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.sens_radio_btn_10, "field 'radioButtonSenss'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.sens_radio_btn_11, "field 'radioButtonSenss'", RadioButton.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    WarningCustomActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBarView = null;
    target.tvFcwSpeed = null;
    target.tvLdwSpeed = null;
    target.tvPcwSpeed = null;
    target.radioGroupSenss = null;
    target.radioButtonSenss = null;

    // Listeners are removed before the references are dropped, so the views no longer reach back
    // to the activity.
    view2131755670.setOnClickListener(null);
    view2131755670 = null;
    view2131755677.setOnClickListener(null);
    view2131755677 = null;
    view2131755684.setOnClickListener(null);
    view2131755684 = null;
  }
}
