/*
 * Connects NearFindCarGmapActivity's annotated view fields and its onClick handler to views found
 * under a root view. Each view is looked up by id, and a missing view or one of the wrong type
 * throws, using the description string as the message. Both clickable views forward to
 * target.onClick through a debouncing listener. unbind clears the fields and listeners in one
 * pass.
 */
package com.dorderel.gaodeditu.ui.activity.findcar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.dorderel.gaodeditu.R;

public class NearFindCarGmapActivity_ViewBinding implements Unbinder {
  private NearFindCarGmapActivity target;

  private View rivFrontImageView;
  private View btnFindCarView;

  @UiThread
  public NearFindCarGmapActivity_ViewBinding(NearFindCarGmapActivity target) {
    // With no root given, views are found under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NearFindCarGmapActivity_ViewBinding(final NearFindCarGmapActivity target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.go_mapview, "field 'mapView'", MapView.class);
    target.cvFrontCard = Utils.findRequiredViewAsType(source, R.id.car_front_card, "field 'cvFrontCard'", CardView.class);
    // The thumbnail both fills a field and gets a click listener, so it is found once and kept for
    // unbind.
    View view = Utils.findRequiredView(source, R.id.riv_front_image, "field 'ivFrontImg' and method 'onClick'");
    target.ivFrontImg = Utils.castView(view, R.id.riv_front_image, "field 'ivFrontImg'", ImageView.class);
    rivFrontImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.ivBigImg = Utils.findRequiredViewAsType(source, R.id.iv_big_image, "field 'ivBigImg'", ImageView.class);
    // The find button only gets a click listener, with no field in the activity.
    view = Utils.findRequiredView(source, R.id.btn_find_car, "method 'onClick'");
    btnFindCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NearFindCarGmapActivity target = this.target;
    // A second unbind throws, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.cvFrontCard = null;
    target.ivFrontImg = null;
    target.ivBigImg = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    rivFrontImageView.setOnClickListener(null);
    rivFrontImageView = null;
    btnFindCarView.setOnClickListener(null);
    btnFindCarView = null;
  }
}
