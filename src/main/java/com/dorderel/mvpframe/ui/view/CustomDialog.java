/*
 * Modal progress dialog built in code as a horizontal row of a spinner and a message text. The
 * Builder creates at most one dialog on its first show and reuses it afterwards. It mirrors the
 * dialog's visibility in the public isShow flag, which its own calls and the dismiss listener keep
 * in step.
 */
package com.dorderel.mvpframe.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress dialog: a spinner with a message. Built and shown through its Builder.
 */
public class CustomDialog extends Dialog {

    private final TextView messageView;

    public CustomDialog(Context context) {
        super(context);
        // Must come before setContentView, because a window rejects feature requests once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, truncated: density 2.0 gives 32 px, and 1.5 gives 24.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        // Left padding only, to separate the text from the spinner.
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(messageView);
        setContentView(layout);
        // A touch outside does not close it, but the back key still does, since cancelable keeps
        // its default.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public static class Builder {

        private final Context context;
        private CustomDialog dialog;

        /**
         * True while the dialog is on screen.
         */
        public boolean isShow;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Shows the dialog with this message; a dialog already shown only changes its text.
         */
        public CustomDialog show(CharSequence message) {
            if (dialog == null) {
                dialog = new CustomDialog(context);
                // Registered once when the dialog is created, so a dismissal the builder did not
                // start, such as the back key, also clears isShow.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        isShow = false;
                    }
                });
            }
            dialog.setMessage(message);
            if (!dialog.isShowing()) {
                dialog.show();
            }
            isShow = true;
            return dialog;
        }

        public void dismiss() {
            // Does nothing to the dialog before the first show or when it is already hidden, and
            // isShow is cleared either way.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            isShow = false;
        }
    }
}
