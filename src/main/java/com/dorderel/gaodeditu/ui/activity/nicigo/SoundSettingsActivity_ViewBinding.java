/*
 * Connects SoundSettingsActivity to its layout. The constructor looks up the toolbar, volume
 * dashboard, language row and the two radio button arrays and stores them in the activity's
 * fields. It also attaches a checked-change listener to each of the four radio buttons that
 * forwards to the activity's onCheckedChanged. Those four buttons are kept in this object's own
 * fields so that unbind can detach their listeners and clear the activity's fields, and unbind may
 * succeed only once.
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
import com.dorderel.gaodeditu.ui.view.VolumeDashboardView;

public class SoundSettingsActivity_ViewBinding implements Unbinder {
  private SoundSettingsActivity target;

  private View view2131755594;

  private View view2131755595;

  private View view2131755597;

  private View view2131755596;

  @UiThread
  public SoundSettingsActivity_ViewBinding(SoundSettingsActivity target) {
    // Uses the window's decor view as the root, so every id is looked up in the activity's whole
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SoundSettingsActivity_ViewBinding(final SoundSettingsActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is missing from the layout or has a different view type,
    // rather than leaving a null field.
    target.toolBarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBarView'", ToolBarView.class);
    target.vdvSoundVolume = Utils.findRequiredViewAsType(source, R.id.dv_sound_volume, "field 'vdvSoundVolume'", VolumeDashboardView.class);
    target.llLanguage = Utils.findRequiredViewAsType(source, R.id.ll_language, "field 'llLanguage'", LinearLayout.class);
    // All four listeners call the same activity method, which tells the buttons apart by getId().
    view = Utils.findRequiredView(source, R.id.rbtn_language_zh, "method 'onCheckedChanged'");
    // Kept so that unbind can remove this listener later.
    view2131755594 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_language_en, "method 'onCheckedChanged'");
    view2131755595 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_type_electronic, "method 'onCheckedChanged'");
    view2131755597 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_type_person, "method 'onCheckedChanged'");
    view2131755596 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // Array order is fixed here: rBtnLanguages[0] is Chinese and [1] English, and rBtnTypes[0] is
    // person and [1] electronic. The activity's onMessage checks buttons by these indices, so
    // reordering the ids breaks that mapping.
    target.rBtnLanguages = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.rbtn_language_zh, "field 'rBtnLanguages'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rbtn_language_en, "field 'rBtnLanguages'", RadioButton.class));
    target.rBtnTypes = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.rbtn_type_person, "field 'rBtnTypes'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rbtn_type_electronic, "field 'rBtnTypes'", RadioButton.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    SoundSettingsActivity target = this.target;
    // A second unbind call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard above rejects any later call.
    this.target = null;

    target.toolBarView = null;
    target.vdvSoundVolume = null;
    target.llLanguage = null;
    target.rBtnLanguages = null;
    target.rBtnTypes = null;

    ((CompoundButton) view2131755594).setOnCheckedChangeListener(null);
    view2131755594 = null;
    ((CompoundButton) view2131755595).setOnCheckedChangeListener(null);
    view2131755595 = null;
    ((CompoundButton) view2131755597).setOnCheckedChangeListener(null);
    view2131755597 = null;
    ((CompoundButton) view2131755596).setOnCheckedChangeListener(null);
    view2131755596 = null;
  }
}
