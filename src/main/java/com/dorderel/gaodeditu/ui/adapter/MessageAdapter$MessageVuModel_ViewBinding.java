/*
 * Binds the five views of a MessageAdapter row model and routes a long press on the row container
 * to the model's onLongDeleteClick. The constructor looks up each view once. unbind clears the
 * fields and the listener, and throws if called twice.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;

public class MessageAdapter$MessageVuModel_ViewBinding implements Unbinder {
  private MessageAdapter.MessageVuModel target;

  /**
   * Kept only so unbind can remove the long-click listener that the constructor installs.
   */
  private View llMessagelist;

  @UiThread
  public MessageAdapter$MessageVuModel_ViewBinding(final MessageAdapter.MessageVuModel target,
      View source) {
    this.target = target;

    View view;
    target.ivMessage = Utils.findRequiredViewAsType(source, R.id.iv_message_icon, "field 'ivMessage'", ImageView.class);
    target.tvMessageTitle = Utils.findRequiredViewAsType(source, R.id.tv_message_title, "field 'tvMessageTitle'", TextView.class);
    target.tvMessageContent = Utils.findRequiredViewAsType(source, R.id.tv_message_content, "field 'tvMessageContent'", TextView.class);
    target.tvMessageDate = Utils.findRequiredViewAsType(source, R.id.tv_message_date, "field 'tvMessageDate'", TextView.class);
    target.tvMessageRead = Utils.findRequiredViewAsType(source, R.id.tv_message_read, "field 'tvMessageRead'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_messagelist, "method 'onLongDeleteClick'");
    llMessagelist = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The model's return value tells Android whether the long press was consumed;
        // onLongDeleteClick always returns true.
        return target.onLongDeleteClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.MessageVuModel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMessage = null;
    target.tvMessageTitle = null;
    target.tvMessageContent = null;
    target.tvMessageDate = null;
    target.tvMessageRead = null;

    // Removing the listener drops its reference to the model, so a later long press on this row
    // does nothing.
    llMessagelist.setOnLongClickListener(null);
    llMessagelist = null;
  }
}
