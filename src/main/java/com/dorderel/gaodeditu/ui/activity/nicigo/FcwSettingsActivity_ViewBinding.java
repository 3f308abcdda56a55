/*
 * Connects an FcwSettingsActivity to its layout views and detaches it again. The constructor finds
 * the toolbar, the switch container, one switch and two radio buttons in the source view and
 * stores them in the activity's fields. Check changes from all three compound buttons go to the
 * activity's single onCheckedChanged method, which must tell them apart by the CompoundButton it
 * receives. unbind reverses all of this and may run only once per binding.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.ui.view.ToolBarView;
import com.kyleduo.switchbutton.SwitchButton;

public class FcwSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs. A null value afterwards marks the binding as cleared, and the guard in
   * unbind checks exactly that.
   */
  private FcwSettingsActivity target;

  /**
   * The three views that carry listeners are kept here, apart from the activity fields, so unbind
   * can still remove their listeners after it has nulled the activity's references.
   */
  private View switchFcwView;
  private View rbVideoView;
  private View rbImageView;

  @UiThread
  public FcwSettingsActivity_ViewBinding(FcwSettingsActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FcwSettingsActivity_ViewBinding(final FcwSettingsActivity target, View source) {
    this.target = target;

    View view;
    target.toolBarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBarView'", ToolBarView.class);
    target.llSwitchContainer = Utils.findRequiredViewAsType(source, R.id.ll_switch_container, "field 'llSwitchContainer'", LinearLayout.class);
    // A required lookup throws when the id is absent from the layout, and the error includes the
    // quoted description. Removing one of these ids from the layout therefore breaks binding.
    view = Utils.findRequiredView(source, R.id.switch_fcw, "field 'switchFcw' and method 'onCheckedChanged'");
    target.switchFcw = Utils.castView(view, R.id.switch_fcw, "field 'switchFcw'", SwitchButton.class);
    switchFcwView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_video, "field 'rbVideo' and method 'onCheckedChanged'");
    target.rbVideo = Utils.castView(view, R.id.rb_video, "field 'rbVideo'", RadioButton.class);
    rbVideoView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_image, "field 'rbImage' and method 'onCheckedChanged'");
    target.rbImage = Utils.castView(view, R.id.rb_image, "field 'rbImage'", RadioButton.class);
    rbImageView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FcwSettingsActivity target = this.target;
    // A second call throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBarView = null;
    target.llSwitchContainer = null;
    target.switchFcw = null;
    target.rbVideo = null;
    target.rbImage = null;

    ((CompoundButton) switchFcwView).setOnCheckedChangeListener(null);
    switchFcwView = null;
    ((CompoundButton) rbVideoView).setOnCheckedChangeListener(null);
    rbVideoView = null;
    ((CompoundButton) rbImageView).setOnCheckedChangeListener(null);
    rbImageView = null;
  }
}
