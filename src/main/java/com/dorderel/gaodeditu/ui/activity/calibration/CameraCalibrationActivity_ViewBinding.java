/*
 * Binds CameraCalibrationActivity's toolbar, video surface, progress bar and serial label into its
 * fields and routes taps on the upload button to its onClick. It uses Butter Knife helpers that
 * throw when a required view is absent or has the wrong type. unbind nulls those view fields and
 * detaches the listener, so the activity must not use them afterwards.
 */
package com.dorderel.gaodeditu.ui.activity.calibration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.ui.view.ToolBarView;

public class CameraCalibrationActivity_ViewBinding implements Unbinder {
  private CameraCalibrationActivity target;

  private View uploadImageView;

  @UiThread
  public CameraCalibrationActivity_ViewBinding(CameraCalibrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Views are written straight into the activity's fields, so those fields must stay visible
   * within this package.
   */
  @UiThread
  public CameraCalibrationActivity_ViewBinding(final CameraCalibrationActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolBarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBarView'", ToolBarView.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceview_one, "field 'mSurfaceView'", SurfaceView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgress'", ProgressBar.class);
    target.tvSerNum = Utils.findRequiredViewAsType(source, R.id.tv_ser_num, "field 'tvSerNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_upload_image, "method 'onClick'");
    uploadImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraCalibrationActivity target = this.target;
    // Reads target into a local before clearing it; a repeat call throws here instead of nulling
    // views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBarView = null;
    target.mSurfaceView = null;
    target.mProgress = null;
    target.tvSerNum = null;

    uploadImageView.setOnClickListener(null);
    uploadImageView = null;
  }
}
