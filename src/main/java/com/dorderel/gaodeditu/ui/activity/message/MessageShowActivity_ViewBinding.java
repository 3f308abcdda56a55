/*
 * Binds MessageShowActivity's tvMessageContent field to the view with id tv_message_content and
 * sets it back to null on unbind.
 */
package com.dorderel.gaodeditu.ui.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;

public class MessageShowActivity_ViewBinding implements Unbinder {
  private MessageShowActivity target;

  @UiThread
  public MessageShowActivity_ViewBinding(MessageShowActivity target) {
    // The one-argument form looks the view up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageShowActivity_ViewBinding(MessageShowActivity target, View source) {
    this.target = target;

    target.tvMessageContent = Utils.findRequiredViewAsType(source, R.id.tv_message_content, "field 'tvMessageContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageShowActivity target = this.target;
    // target is nulled after the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessageContent = null;
  }
}
