/*
 * Connects EventDownloadedActivity's annotated fields to views found by id and routes the delete
 * card's clicks to onclik through a debouncing listener. The one-argument constructor searches the
 * window's decor view. unbind clears the fields and detaches the click listener, and throws if it
 * is called a second time.
 */
package com.dorderel.gaodeditu.ui.activity.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.ui.view.ToolBarView;

public class EventDownloadedActivity_ViewBinding implements Unbinder {
    private EventDownloadedActivity target;

    private View viewBtnDelete;

    @UiThread
    public EventDownloadedActivity_ViewBinding(EventDownloadedActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EventDownloadedActivity_ViewBinding(final EventDownloadedActivity target, View source) {
        this.target = target;

        target.toolBarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBarView'", ToolBarView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        // The delete card is both a field and a click target, so it is looked up once and kept in
        // viewBtnDelete; unbind needs that reference to remove the listener.
        View view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onclik'");
        target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", CardView.class);
        viewBtnDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclik(p0);
            }
        });
        target.llEventDownloadTips = Utils.findRequiredViewAsType(source, R.id.ll_event_download_tips, "field 'llEventDownloadTips'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EventDownloadedActivity target = this.target;
        // A null target means unbind already ran, so a repeated call fails loudly instead of
        // passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolBarView = null;
        target.recyclerView = null;
        target.btnDelete = null;
        target.llEventDownloadTips = null;

        viewBtnDelete.setOnClickListener(null);
        viewBtnDelete = null;
    }
}
