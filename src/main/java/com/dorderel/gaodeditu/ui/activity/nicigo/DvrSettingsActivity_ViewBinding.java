/*
 * Looks up seven views of DvrSettingsActivity by resource id, assigns them to its fields, and
 * clears those fields again on unbind.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;
import com.kyleduo.switchbutton.SwitchButton;

public class DvrSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared on unbind; null marks the bindings as already released.
     */
    private DvrSettingsActivity target;

    @UiThread
    public DvrSettingsActivity_ViewBinding(DvrSettingsActivity target) {
        // Uses the window's decor view as the root to search, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DvrSettingsActivity_ViewBinding(DvrSettingsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when a view is missing or has another type; the string
        // names the field in that error.
        target.tvExpectVal = Utils.findRequiredViewAsType(source, R.id.tv_sdcard_expect_val, "field 'tvExpectVal'", TextView.class);
        target.tvSdcardUsed = Utils.findRequiredViewAsType(source, R.id.tv_sdcard_used, "field 'tvSdcardUsed'", TextView.class);
        target.tvSdcardTotal = Utils.findRequiredViewAsType(source, R.id.tv_sdcard_total, "field 'tvSdcardTotal'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_sdcard_capacity, "field 'progressBar'", ProgressBar.class);
        target.swRecordSound = Utils.findRequiredViewAsType(source, R.id.sw_record_sound, "field 'swRecordSound'", SwitchButton.class);
        target.rbRatio480 = Utils.findRequiredViewAsType(source, R.id.rb_ratio1, "field 'rbRatio480'", RadioButton.class);
        target.rbRatio720 = Utils.findRequiredViewAsType(source, R.id.rb_ratio2, "field 'rbRatio720'", RadioButton.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        DvrSettingsActivity target = this.target;
        // A second unbind throws because the first one clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvExpectVal = null;
        target.tvSdcardUsed = null;
        target.tvSdcardTotal = null;
        target.progressBar = null;
        target.swRecordSound = null;
        target.rbRatio480 = null;
        target.rbRatio720 = null;
    }
}
