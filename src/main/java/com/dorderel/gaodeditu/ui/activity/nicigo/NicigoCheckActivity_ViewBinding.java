/*
 * Connects the views of a NicigoCheckActivity layout to the activity's fields and routes six
 * clickable views to its onclick method, using ButterKnife's Utils lookups. The constructor does
 * all the lookups at once and keeps the target and each clickable view in fields. unbind later
 * reads those same fields to clear the activity's references and detach the listeners.
 * Construction must come first, and unbind may run only once, because it throws when the target is
 * already null. Every lookup is required, so the layout must contain each id.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.ui.view.CircleCheckButton;
import com.dorderel.gaodeditu.ui.view.RadarView;

/**
 * Implements Unbinder, so the owner can release every binding through one unbind call.
 */
public class NicigoCheckActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared to null by unbind; a null value here is how unbind
     * detects a second call.
     */
    private NicigoCheckActivity target;

    /**
     * Each of these six fields keeps one clickable view found in the constructor, so unbind can
     * remove its click listener without searching the layout again.
     */
    private View ccBtnCheckView;
    private View tvBtnCheckView;
    private View ivCheckImgView;
    private View ivShareImgView;
    private View btnShowCheckImgView;
    private View btnShowCheckInfoView;

    /**
     * Uses the window's decor view as the search root, so the activity's layout must already be
     * set before this runs; otherwise the required lookups find nothing and throw.
     */
    @UiThread
    public NicigoCheckActivity_ViewBinding(NicigoCheckActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Looks up every view under source and assigns it to the target's field; for clickable views
     * it also saves the view and attaches a listener. A missing id or a view of the wrong class
     * makes the Utils calls throw, and the quoted text names the field in the message.
     */
    @UiThread
    public NicigoCheckActivity_ViewBinding(final NicigoCheckActivity target, View source) {
        this.target = target;

        // Reused for each clickable view, because the raw view is needed both for the cast field
        // and for attaching the listener.
        View view;
        target.tvLastCheckDatetime = Utils.findRequiredViewAsType(source, R.id.last_check_datetime, "field 'tvLastCheckDatetime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cbtn_nicigo_check, "field 'ccBtnCheck' and method 'onclick'");
        target.ccBtnCheck = Utils.castView(view, R.id.cbtn_nicigo_check, "field 'ccBtnCheck'", CircleCheckButton.class);
        ccBtnCheckView = view;
        // DebouncingOnClickListener drops a second click that arrives before the first one is
        // handled, so a quick double tap on the check button calls onclick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All six clickable views call the same onclick and pass the clicked view, so the
                // activity tells them apart by the view's id.
                target.onclick(p0);
            }
        });
        target.rvNicigoCheck = Utils.findRequiredViewAsType(source, R.id.rv_nicigo_check, "field 'rvNicigoCheck'", RadarView.class);
        view = Utils.findRequiredView(source, R.id.btn_nicigo_check, "field 'tvBtnCheck' and method 'onclick'");
        target.tvBtnCheck = Utils.castView(view, R.id.btn_nicigo_check, "field 'tvBtnCheck'", TextView.class);
        tvBtnCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // faultCode1 to faultCode8 are looked up here and again for tvFaultCodes below; both sets
        // of references point to the same eight TextViews.
        target.faultCode1 = Utils.findRequiredViewAsType(source, R.id.fault_code_1, "field 'faultCode1'", TextView.class);
        target.faultCode2 = Utils.findRequiredViewAsType(source, R.id.fault_code_2, "field 'faultCode2'", TextView.class);
        target.faultCode3 = Utils.findRequiredViewAsType(source, R.id.fault_code_3, "field 'faultCode3'", TextView.class);
        target.faultCode4 = Utils.findRequiredViewAsType(source, R.id.fault_code_4, "field 'faultCode4'", TextView.class);
        target.faultCode5 = Utils.findRequiredViewAsType(source, R.id.fault_code_5, "field 'faultCode5'", TextView.class);
        target.faultCode6 = Utils.findRequiredViewAsType(source, R.id.fault_code_6, "field 'faultCode6'", TextView.class);
        target.faultCode7 = Utils.findRequiredViewAsType(source, R.id.fault_code_7, "field 'faultCode7'", TextView.class);
        target.faultCode8 = Utils.findRequiredViewAsType(source, R.id.fault_code_8, "field 'faultCode8'", TextView.class);
        target.cvCheckImgContainer = Utils.findRequiredViewAsType(source, R.id.cv_check_img_container, "field 'cvCheckImgContainer'", CardView.class);
        target.llCheckImgContainer = Utils.findRequiredViewAsType(source, R.id.ll_check_img_container, "field 'llCheckImgContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_check_img, "field 'ivCheckImg' and method 'onclick'");
        target.ivCheckImg = Utils.castView(view, R.id.iv_check_img, "field 'ivCheckImg'", ImageView.class);
        ivCheckImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.tvCheckImg = Utils.findRequiredViewAsType(source, R.id.tv_check_img, "field 'tvCheckImg'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_nicigo_img_share, "field 'ivShareImg' and method 'onclick'");
        target.ivShareImg = Utils.castView(view, R.id.btn_nicigo_img_share, "field 'ivShareImg'", ImageView.class);
        ivShareImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_nicigo_img_show, "field 'btnShowCheckImg' and method 'onclick'");
        target.btnShowCheckImg = Utils.castView(view, R.id.btn_nicigo_img_show, "field 'btnShowCheckImg'", ImageView.class);
        btnShowCheckImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_nicigo_info_show, "field 'btnShowCheckInfo' and method 'onclick'");
        target.btnShowCheckInfo = Utils.castView(view, R.id.btn_nicigo_info_show, "field 'btnShowCheckInfo'", ImageView.class);
        btnShowCheckInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // The description strings only label the field in a lookup failure message; the id is what
        // selects the view.
        target.llFaultCodeContainer = Utils.findRequiredViewAsType(source, R.id.ll_falt_code_container, "field 'llFaultCodeContainer'", LinearLayout.class);
        target.tvObdType = Utils.findRequiredViewAsType(source, R.id.obd_type, "field 'tvObdType'", TextView.class);
        target.tvImeiNum = Utils.findRequiredViewAsType(source, R.id.imei_number, "field 'tvImeiNum'", TextView.class);
        target.tvSimNum = Utils.findRequiredViewAsType(source, R.id.sim_number, "field 'tvSimNum'", TextView.class);
        target.tvHardwareVersion = Utils.findRequiredViewAsType(source, R.id.hareware_version, "field 'tvHardwareVersion'", TextView.class);
        target.tvApkVersion = Utils.findRequiredViewAsType(source, R.id.apk_version, "field 'tvApkVersion'", TextView.class);
        target.tvRomVersion = Utils.findRequiredViewAsType(source, R.id.rom_version, "field 'tvRomVersion'", TextView.class);
        // Builds an array of the eight fault code views in id order. For example, tvFaultCodes[0]
        // is the fault_code_1 view, the same object as faultCode1, and tvFaultCodes[7] is the
        // fault_code_8 view.
        target.tvFaultCodes = Utils.arrayOf(
                Utils.<TextView>findRequiredViewAsType(source, R.id.fault_code_1, "field 'tvFaultCodes'", TextView.class),
                Utils.<TextView>findRequiredViewAsType(source, R.id.fault_code_2, "field 'tvFaultCodes'", TextView.class),
                Utils.<TextView>findRequiredViewAsType(source, R.id.fault_code_3, "field 'tvFaultCodes'", TextView.class),
                Utils.<TextView>findRequiredViewAsType(source, R.id.fault_code_4, "field 'tvFaultCodes'", TextView.class),
                Utils.<TextView>findRequiredViewAsType(source, R.id.fault_code_5, "field 'tvFaultCodes'", TextView.class),
                Utils.<TextView>findRequiredViewAsType(source, R.id.fault_code_6, "field 'tvFaultCodes'", TextView.class),
                Utils.<TextView>findRequiredViewAsType(source, R.id.fault_code_7, "field 'tvFaultCodes'", TextView.class),
                Utils.<TextView>findRequiredViewAsType(source, R.id.fault_code_8, "field 'tvFaultCodes'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the target into a local before clearing the field, so the rest of the method still
        // has it while a second call finds null and throws.
        NicigoCheckActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each view field lets the activity drop its references to the layout views after
        // unbinding; tvFaultCodes is cleared too, since it holds the same eight fault code views.
        target.tvLastCheckDatetime = null;
        target.ccBtnCheck = null;
        target.rvNicigoCheck = null;
        target.tvBtnCheck = null;
        target.faultCode1 = null;
        target.faultCode2 = null;
        target.faultCode3 = null;
        target.faultCode4 = null;
        target.faultCode5 = null;
        target.faultCode6 = null;
        target.faultCode7 = null;
        target.faultCode8 = null;
        target.cvCheckImgContainer = null;
        target.llCheckImgContainer = null;
        target.ivCheckImg = null;
        target.tvCheckImg = null;
        target.ivShareImg = null;
        target.btnShowCheckImg = null;
        target.btnShowCheckInfo = null;
        target.llFaultCodeContainer = null;
        target.tvObdType = null;
        target.tvImeiNum = null;
        target.tvSimNum = null;
        target.tvHardwareVersion = null;
        target.tvApkVersion = null;
        target.tvRomVersion = null;
        target.tvFaultCodes = null;

        // Removing the listeners matters because each anonymous listener holds the target. Without
        // this, a view that outlives the activity would keep it reachable. The view fields are
        // then nulled so this binding holds no views either.
        ccBtnCheckView.setOnClickListener(null);
        ccBtnCheckView = null;
        tvBtnCheckView.setOnClickListener(null);
        tvBtnCheckView = null;
        ivCheckImgView.setOnClickListener(null);
        ivCheckImgView = null;
        ivShareImgView.setOnClickListener(null);
        ivShareImgView = null;
        btnShowCheckImgView.setOnClickListener(null);
        btnShowCheckImgView = null;
        btnShowCheckInfoView.setOnClickListener(null);
        btnShowCheckInfoView = null;
    }
}
