/*
 * Binds SessionActivity's recyclerViewSession field to the view with id recycler_view_session and
 * sets it back to null on unbind.
 */
package com.dorderel.gaodeditu.ui.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;

public class SessionActivity_ViewBinding implements Unbinder {
  private SessionActivity target;

  @UiThread
  public SessionActivity_ViewBinding(SessionActivity target) {
    // The one-argument form looks the view up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SessionActivity_ViewBinding(SessionActivity target, View source) {
    this.target = target;

    target.recyclerViewSession = Utils.findRequiredViewAsType(source, R.id.recycler_view_session, "field 'recyclerViewSession'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SessionActivity target = this.target;
    // target is nulled after the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewSession = null;
  }
}
