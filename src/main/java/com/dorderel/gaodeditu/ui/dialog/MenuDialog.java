/*
 * Presents a menu of vehicle features and acts on the tapped item. Find-car and one-key-record run
 * rights and version checks before opening their activities, while the three remote items only
 * show a not-open notice. Each tap reads the current device, visitor flag and app version from
 * Global. Most paths fall through to the dismissDialog at the end, but the early returns leave the
 * menu showing.
 */
package com.dorderel.gaodeditu.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseDialog;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.ui.activity.findcar.NearFindCarActivity;
import com.dorderel.gaodeditu.ui.activity.findcar.NearFindCarGmapActivity;
import com.dorderel.gaodeditu.ui.activity.nicigo.OnekeyActivity;
import com.dorderel.gaodeditu.utils.GoogleUtils;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.Utils;
import com.dorderel.mvpframe.utils.T;
import com.umeng.analytics.MobclickAgent;

public class MenuDialog extends BaseDialog {
    @BindView(R.id.btn_find_car)
    LinearLayout llFindCar;

    @OnClick({R.id.iv_dialog_dismiss, R.id.btn_find_car, R.id.btn_onekey_record,
        R.id.btn_remote_video, R.id.btn_remote_monitor, R.id.btn_dangerous_events })
    void onClick(View view){
        Device device = Global.getDevice();
        switch (view.getId()){
            case R.id.iv_dialog_dismiss:    //关闭
                dismissDialog();
                return;
            case R.id.btn_find_car:           //找车
                // Visitors are refused before the device is checked, so a visitor with no device
                // still sees the visitor tip.
                if(Global.getVisitor()){
                    T.showShort(context, R.string.tip_visitor_rights);
                    return;
                }else if(device != null){
                    // App version 330 is required in addition to the ROM check below, and both
                    // checks compare against the same threshold.
                    if(Global.getApkVersion() < 330) {
                        T.showShort(context, R.string.tip_apk_rights);
                        return;
                    }
                    String romVersion = device.getRomVersion();
                    if(!StringUtils.isNullOrEmpty(romVersion)) {
                        int position = romVersion.indexOf("CN0.RV.");
                        // The ROM version must contain "CN0.RV." after its first character.
                        // The four characters after "CN0.RV.V" then have their dots removed, so "3.30" becomes 330.
                        if (position > 0 && romVersion.length() >= position + 12) {
                            romVersion = romVersion.substring(position + 8, position + 12).replace(".", "");
                            // A result that is not all digits, such as a letter among those four
                            // characters, fails the match and ends in the ROM tip instead of
                            // throwing in Integer.valueOf.
                            if(!StringUtils.isNullOrEmpty(romVersion) && romVersion.matches("\\d+")) {
                                int romV = Integer.valueOf(romVersion);
                                if (romV >= 330) {
                                    MobclickAgent.onEvent(context, "find_car");
                                    Intent intent = new Intent(context, NearFindCarActivity.class);
                                    // Outside China the Gmap activity is used when Google services
                                    // exist; without them a tip is shown, but the default find-car
                                    // activity still starts.
                                    if(!Utils.isInChina()){
                                        if(GoogleUtils.isGoogleService()){
                                            intent = new Intent(context, NearFindCarGmapActivity.class);
                                        }else{
                                            T.showShort(context, R.string.tip_install_google_service);
                                        }
                                    }
                                    context.startActivity(intent);
                                    dismissDialog();
                                    return;
                                }
                            }
                        }
                    }
                    // Reached when the ROM string is empty, lacks the marker, is too short, or
                    // encodes a version below 330.
                    T.showShort(context, R.string.tip_rom_rights);
                    break;
                }else{
                    T.showShort(context, R.string.tip_no_device);
                    break;
                }
            case R.id.btn_onekey_record:       //一键记录仪
                // When isConnectWifiNicigo is false, the method returns at once and the menu stays
                // open.
                if(!NetUtil.isConnectWifiNicigo(context)){
                    return;
                }
                if(Global.getApkVersion() < 330) {
                    T.showShort(context, R.string.tip_apk_rights);
                    return;
                }else{
                    Intent intent = new Intent(context, OnekeyActivity.class);
                    context.startActivity(intent);
                }
                break;
            case R.id.btn_remote_video:           //远程视频
                T.showShort(context, R.string.tip_not_open);
                break;
            case R.id.btn_remote_monitor:           //远程监控
                T.showShort(context, R.string.tip_not_open);
                break;
            case R.id.btn_dangerous_events:           //车辆危险事件
                T.showShort(context, R.string.tip_not_open);
                break;
        }
        dismissDialog();
    }

    public MenuDialog(Context context) {
        super(context, R.layout.dialog_menu);
    }

    /**
     * Only this constructor sets the find-car row's visibility, showing it when Utils.isChinese()
     * is true and hiding it otherwise; the one-argument form keeps the layout default.
     */
    public MenuDialog(Context context, int dialogStyle) {
        super(context, R.layout.dialog_menu, dialogStyle);

        if(Utils.isChinese()){
            llFindCar.setVisibility(View.VISIBLE);
        }else{
            llFindCar.setVisibility(View.GONE);
        }
    }
}
