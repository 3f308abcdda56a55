/*
 * Binds the event image view of an EventDetailAdapter row model to R.id.item_event_img and
 * releases it again; the constructor does the lookup once per row, and unbind may run only once.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;

public class EventDetailAdapter$EventFileVuModel_ViewBinding implements Unbinder {
  private EventDetailAdapter.EventFileVuModel target;

  @UiThread
  public EventDetailAdapter$EventFileVuModel_ViewBinding(EventDetailAdapter.EventFileVuModel target,
      View source) {
    this.target = target;

    target.ivEventImg = Utils.findRequiredViewAsType(source, R.id.item_event_img, "field 'ivEventImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventDetailAdapter.EventFileVuModel target = this.target;
    // A second unbind throws here, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEventImg = null;
  }
}
