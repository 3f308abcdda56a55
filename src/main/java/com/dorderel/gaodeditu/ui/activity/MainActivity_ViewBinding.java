/*
 * Binds MainActivity's layout views to the activity's fields and routes their clicks to its
 * onMenuClick or onClick handlers, then undoes all of it in unbind. The constructor looks up each
 * id under a source view and stores the result in the matching activity field. For clickable views
 * it also keeps its own reference, so the listener can be detached later. unbind clears the
 * activity fields first and then removes each listener. It may run only once, since a null target
 * marks the bindings as already cleared. Construction must happen after the layout is inflated,
 * because every lookup here is required.
 */
package com.dorderel.gaodeditu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.ui.view.MainSwipeToRefresh;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private MainActivity target;

  /**
   * This and the other view fields hold only the views that got a click listener. Some of those
   * views are also stored in activity fields, but unbind nulls those first. These separate
   * references are what let it still reach each view and detach its listener.
   */
  private View view2131755441;

  private View view2131755403;

  private View view2131756001;

  private View view2131756005;

  private View view2131755553;

  private View view2131756007;

  private View view2131756017;

  private View view2131756018;

  private View view2131756019;

  private View view2131756020;

  private View view2131756021;

  private View view2131756022;

  private View view2131756023;

  private View view2131755482;

  private View view2131755444;

  private View view2131755446;

  private View view2131755447;

  private View view2131756003;

  private View view2131756009;

  private View view2131756002;

  private View view2131756004;

  private View view2131755445;

  private View view2131755971;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the lookup root, so ids anywhere in the window, including
    // inside the drawer, can be found. Calling this before the content view is set makes the first
    // required lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Scratch reference, reused for each view that needs both a field and a listener, or a
    // listener alone.
    View view;
    target.dlDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'dlDrawer'", DrawerLayout.class);
    // Looked up once and cast separately, rather than with findRequiredViewAsType, because the
    // same untyped View is also needed for the listener and for the reference unbind uses.
    view = Utils.findRequiredView(source, R.id.ll_personal_info, "field 'llPersonalInfo' and method 'onMenuClick'");
    target.llPersonalInfo = Utils.castView(view, R.id.ll_personal_info, "field 'llPersonalInfo'", LinearLayout.class);
    view2131755441 = view;
    // Each anonymous listener captures target and passes the clicked view on. Many views share
    // onMenuClick, so the View argument is the handler's only way to tell which one was tapped.
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself on the
    // main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    target.ivUserHeader = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'ivUserHeader'", CircularImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'tvUserName'", TextView.class);
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_btn_switch, "field 'toolBarSwitch' and method 'onMenuClick'");
    target.toolBarSwitch = Utils.castView(view, R.id.toolbar_btn_switch, "field 'toolBarSwitch'", ImageView.class);
    view2131756001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    target.toolBarMsgTip = Utils.findRequiredViewAsType(source, R.id.toolbar_msg_tip, "field 'toolBarMsgTip'", TextView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", MainSwipeToRefresh.class);
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenient_banner, "field 'convenientBanner'", ConvenientBanner.class);
    view = Utils.findRequiredView(source, R.id.btn_find_car, "field 'tvFindCar' and method 'onMenuClick'");
    target.tvFindCar = Utils.castView(view, R.id.btn_find_car, "field 'tvFindCar'", TextView.class);
    view2131755482 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    // Unlike the toolbar and track buttons around it, the one-key button is routed to onClick.
    // Changing its behavior therefore means editing that handler rather than onMenuClick.
    view = Utils.findRequiredView(source, R.id.btn_onekey, "field 'tvOnekey' and method 'onClick'");
    target.tvOnekey = Utils.castView(view, R.id.btn_onekey, "field 'tvOnekey'", TextView.class);
    view2131756005 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_report, "field 'tvReport' and method 'onMenuClick'");
    target.tvReport = Utils.castView(view, R.id.btn_report, "field 'tvReport'", TextView.class);
    view2131755553 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    target.llNoDevice = Utils.findRequiredViewAsType(source, R.id.ll_no_device, "field 'llNoDevice'", LinearLayout.class);
    target.llNoTrack = Utils.findRequiredViewAsType(source, R.id.ll_no_track, "field 'llNoTrack'", LinearLayout.class);
    target.llTrackContainer = Utils.findRequiredViewAsType(source, R.id.ll_track_container, "field 'llTrackContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_track_list, "field 'btnTrackList' and method 'onMenuClick'");
    target.btnTrackList = Utils.castView(view, R.id.btn_track_list, "field 'btnTrackList'", TextView.class);
    view2131756007 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    target.tvTrackDate = Utils.findRequiredViewAsType(source, R.id.track_date, "field 'tvTrackDate'", TextView.class);
    target.tvTrackStart = Utils.findRequiredViewAsType(source, R.id.track_start, "field 'tvTrackStart'", TextView.class);
    target.tvTrackEnd = Utils.findRequiredViewAsType(source, R.id.track_end, "field 'tvTrackEnd'", TextView.class);
    target.tvTrackScore = Utils.findRequiredViewAsType(source, R.id.track_score, "field 'tvTrackScore'", TextView.class);
    // From here through track_image, the six track counters and the track image are each
    // clickable, and all of them go to onMenuClick.
    view = Utils.findRequiredView(source, R.id.track_hwt_num, "field 'tvTrackHwtNum' and method 'onMenuClick'");
    target.tvTrackHwtNum = Utils.castView(view, R.id.track_hwt_num, "field 'tvTrackHwtNum'", TextView.class);
    view2131756017 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.track_ttc_num, "field 'tvTrackTtcNum' and method 'onMenuClick'");
    target.tvTrackTtcNum = Utils.castView(view, R.id.track_ttc_num, "field 'tvTrackTtcNum'", TextView.class);
    view2131756018 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.track_ldw_num, "field 'tvTrackLdwNum' and method 'onMenuClick'");
    target.tvTrackLdwNum = Utils.castView(view, R.id.track_ldw_num, "field 'tvTrackLdwNum'", TextView.class);
    view2131756019 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.track_jijiasu_num, "field 'tvTrackJijiaNum' and method 'onMenuClick'");
    target.tvTrackJijiaNum = Utils.castView(view, R.id.track_jijiasu_num, "field 'tvTrackJijiaNum'", TextView.class);
    view2131756020 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.track_jijiansu_num, "field 'tvTrackJijianNum' and method 'onMenuClick'");
    target.tvTrackJijianNum = Utils.castView(view, R.id.track_jijiansu_num, "field 'tvTrackJijianNum'", TextView.class);
    view2131756021 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.track_jizhuanwan_num, "field 'tvTrackJiZhuanWanNum' and method 'onMenuClick'");
    target.tvTrackJiZhuanWanNum = Utils.castView(view, R.id.track_jizhuanwan_num, "field 'tvTrackJiZhuanWanNum'", TextView.class);
    view2131756022 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.track_image, "field 'ivTrackImage' and method 'onMenuClick'");
    target.ivTrackImage = Utils.castView(view, R.id.track_image, "field 'ivTrackImage'", ImageView.class);
    view2131756023 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    // Field-only bindings: these get no listener, so nothing for them is kept in the view fields.
    target.ivTrackRead = Utils.findRequiredViewAsType(source, R.id.iv_track_unread, "field 'ivTrackRead'", ImageView.class);
    // Kept as a plain View, so no cast or type check is done.
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    // The field tvTime is bound to R.id.tv_date; the binding follows the id, not the field name.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvTime'", TextView.class);
    target.tvAvgSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvAvgSpeed'", TextView.class);
    target.tvMaxSpeed = Utils.findRequiredViewAsType(source, R.id.tv_highest_speed, "field 'tvMaxSpeed'", TextView.class);
    target.ibExpand = Utils.findRequiredViewAsType(source, R.id.btn_expand, "field 'ibExpand'", ImageButton.class);
    // From here on, the views get a listener but no activity field, so the view field is the only
    // reference this class keeps to each one.
    view = Utils.findRequiredView(source, R.id.toolbar_btn_left_img, "method 'onMenuClick'");
    view2131755403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_btn_right_img, "method 'onMenuClick'");
    view2131755971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_manager, "method 'onMenuClick'");
    view2131755444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_guide, "method 'onMenuClick'");
    view2131755446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_set, "method 'onMenuClick'");
    view2131755447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_score, "method 'onMenuClick'");
    view2131756003 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_device_add, "method 'onMenuClick'");
    view2131756009 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    // These last three views, like btn_onekey, go to onClick instead of onMenuClick.
    view = Utils.findRequiredView(source, R.id.btn_nicigo_info, "method 'onClick'");
    view2131756002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_nicigo_video, "method 'onClick'");
    view2131756004 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_calibration, "method 'onClick'");
    view2131755445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Annotated CallSuper, so any override must still call this to clear the fields and detach the
   * listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of a view through these activity fields fails with a
    // NullPointerException instead of touching a stale view.
    target.dlDrawer = null;
    target.llPersonalInfo = null;
    target.ivUserHeader = null;
    target.tvUserName = null;
    target.tvVersionName = null;
    target.toolBarTitle = null;
    target.toolBarSwitch = null;
    target.toolBarMsgTip = null;
    target.swipeRefresh = null;
    target.convenientBanner = null;
    target.tvFindCar = null;
    target.tvOnekey = null;
    target.tvReport = null;
    target.llNoDevice = null;
    target.llNoTrack = null;
    target.llTrackContainer = null;
    target.btnTrackList = null;
    target.tvTrackDate = null;
    target.tvTrackStart = null;
    target.tvTrackEnd = null;
    target.tvTrackScore = null;
    target.tvTrackHwtNum = null;
    target.tvTrackTtcNum = null;
    target.tvTrackLdwNum = null;
    target.tvTrackJijiaNum = null;
    target.tvTrackJijianNum = null;
    target.tvTrackJiZhuanWanNum = null;
    target.ivTrackImage = null;
    target.ivTrackRead = null;
    target.lineView = null;
    target.tvDistance = null;
    target.tvTime = null;
    target.tvAvgSpeed = null;
    target.tvMaxSpeed = null;
    target.ibExpand = null;

    // Each listener holds the activity through the captured target, so it must be removed.
    // Otherwise a view that outlives the activity would keep it reachable, and a click would still
    // call into it.
    view2131755441.setOnClickListener(null);
    view2131755441 = null;
    view2131756001.setOnClickListener(null);
    view2131756001 = null;
    view2131755482.setOnClickListener(null);
    view2131755482 = null;
    view2131756005.setOnClickListener(null);
    view2131756005 = null;
    view2131755553.setOnClickListener(null);
    view2131755553 = null;
    view2131756007.setOnClickListener(null);
    view2131756007 = null;
    view2131756017.setOnClickListener(null);
    view2131756017 = null;
    view2131756018.setOnClickListener(null);
    view2131756018 = null;
    view2131756019.setOnClickListener(null);
    view2131756019 = null;
    view2131756020.setOnClickListener(null);
    view2131756020 = null;
    view2131756021.setOnClickListener(null);
    view2131756021 = null;
    view2131756022.setOnClickListener(null);
    view2131756022 = null;
    view2131756023.setOnClickListener(null);
    view2131756023 = null;
    view2131755403.setOnClickListener(null);
    view2131755403 = null;
    view2131755971.setOnClickListener(null);
    view2131755971 = null;
    view2131755444.setOnClickListener(null);
    view2131755444 = null;
    view2131755446.setOnClickListener(null);
    view2131755446 = null;
    view2131755447.setOnClickListener(null);
    view2131755447 = null;
    view2131756003.setOnClickListener(null);
    view2131756003 = null;
    view2131756009.setOnClickListener(null);
    view2131756009 = null;
    view2131756002.setOnClickListener(null);
    view2131756002 = null;
    view2131756004.setOnClickListener(null);
    view2131756004 = null;
    view2131755445.setOnClickListener(null);
    view2131755445 = null;
  }
}
