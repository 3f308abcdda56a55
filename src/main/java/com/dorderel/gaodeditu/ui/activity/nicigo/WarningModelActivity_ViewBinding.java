/*
 * Binds the warning-model activity's banner, two arrow images and six level and speed text views
 * from a root view into the activity's fields. Clicks on the previous and next arrows go to the
 * activity's onClick. The constructor must run after the layout is inflated, because each lookup
 * fails when its id is absent. unbind undoes every assignment and may be called only once.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.dorderel.gaodeditu.R;

public class WarningModelActivity_ViewBinding implements Unbinder {
  private WarningModelActivity target;

  /**
   * Holds the previous-arrow view so unbind can remove its click listener; view2131755689 does the
   * same for the next arrow.
   */
  private View view2131755688;

  private View view2131755689;

  @UiThread
  public WarningModelActivity_ViewBinding(WarningModelActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // window and the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WarningModelActivity_ViewBinding(final WarningModelActivity target, View source) {
    this.target = target;

    View view;
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.cb_warning_model, "field 'convenientBanner'", ConvenientBanner.class);
    // findRequiredView throws if the id is missing and castView throws if the view is not an
    // ImageView, so a layout mismatch fails here at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.iv_model_previous, "field 'ivModelPrevious' and method 'onClick'");
    target.ivModelPrevious = Utils.castView(view, R.id.iv_model_previous, "field 'ivModelPrevious'", ImageView.class);
    view2131755688 = view;
    // The debouncing listener drops a repeat click that arrives before the first is handled, so a
    // quick double tap reaches onClick once; both arrows call the same onClick with the clicked
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_model_next, "field 'ivModelNext' and method 'onClick'");
    target.ivModelNext = Utils.castView(view, R.id.iv_model_next, "field 'ivModelNext'", ImageView.class);
    view2131755689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    WarningModelActivity target = this.target;
    // Nulling target right after this check makes a second unbind fail here instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.convenientBanner = null;
    target.ivModelPrevious = null;
    target.ivModelNext = null;
    target.tvFcwLevel = null;
    target.tvFcwSpeed = null;
    target.tvLdwLevel = null;
    target.tvLdwSpeed = null;
    target.tvPcwLevel = null;
    target.tvPcwSpeed = null;

    // Removing the listeners drops the views' references to the anonymous listeners that capture
    // the activity.
    view2131755688.setOnClickListener(null);
    view2131755688 = null;
    view2131755689.setOnClickListener(null);
    view2131755689 = null;
  }
}
