/*
 * Butter Knife view binding for GuideDetailActivity. The constructors look up the four @BindView
 * fields by id in a root view, and findRequiredViewAsType fails with an exception when a view is
 * missing or has the wrong type. unbind() nulls those fields and drops the target, so the binding
 * can be cleared only once.
 */
package com.dorderel.gaodeditu.ui.activity.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.ui.view.BrowserLayout;
import com.dorderel.gaodeditu.ui.view.ToolBarView;

public class GuideDetailActivity_ViewBinding implements Unbinder {
    private GuideDetailActivity target;

    @UiThread
    public GuideDetailActivity_ViewBinding(GuideDetailActivity target) {
        // Uses the window's decor view as the root, so the content layout must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GuideDetailActivity_ViewBinding(GuideDetailActivity target, View source) {
        this.target = target;

        target.toolBarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBarView'", ToolBarView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", BrowserLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.imgProParam = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'imgProParam'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideDetailActivity target = this.target;
        // A second unbind() finds target null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolBarView = null;
        target.webView = null;
        target.scrollView = null;
        target.imgProParam = null;
    }
}
