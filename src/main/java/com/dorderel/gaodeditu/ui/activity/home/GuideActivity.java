/*
 * First-launch introduction showing three guide images in a non-looping ConvenientBanner. On entry
 * it asks for location and storage permissions. When they are granted, it fetches the current
 * location through GDLocationUtil and stores a region code with Global.setCountryAndAreaName: "1"
 * for mainland China, and "2" for other countries, which here includes Taiwan, Hong Kong and
 * Macao. Denial shows a toast. The never-ask case shows a dialog that can open this app's settings
 * page.
 */
package com.dorderel.gaodeditu.ui.activity.home;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.ui.pageradapter.GuideHolderView;
import com.dorderel.gaodeditu.utils.GDLocationUtil;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.mvp.BasePresenter;
import com.dorderel.mvpframe.permission.PermissionHandler;

import java.util.Arrays;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.convenient_banner) ConvenientBanner convenientBanner;
    /**
     * Image resource ids for the pages; its length is also passed to every page holder.
     */
    Integer[] guidImgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Overridden with an empty body, so the base class's status-bar setup is not run for this
     * screen.
     */
    @Override
    protected void setStatusBar() {
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_guide;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        // The permission request starts before the banner is built; the location lookup runs only
        // from onGranted.
        requestPermission();

        guidImgs = new Integer[]{R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3};

        convenientBanner.setPages(
                new CBViewHolderCreator<GuideHolderView>() {
                    @Override
                    public GuideHolderView createHolder() {
                        // Each holder receives the total page count along with its context.
                        return new GuideHolderView(mContext, guidImgs.length);
                    }
                }, Arrays.asList(guidImgs))
                .setCanLoop(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stops automatic page turning after the base resume, so pages move only when swiped.
        convenientBanner.stopTurning();
    }

    private void setMapLocation() {
        GDLocationUtil.init(mContext);
        GDLocationUtil.getCurrentLocation(new GDLocationUtil.NGLocationListener() {
            @Override
            public void result(AMapLocation location) {
                // An error code of 0 marks a successful fix; a null location or any other code
                // leaves the stored region unchanged.
                if (location != null && location.getErrorCode() == 0) {
                    String countryName = location.getCountry();
                    String provinceName = location.getProvince();
                    // Both names must be present; otherwise nothing is stored.
                    if (!StringUtils.isNullOrEmpty(countryName) && !StringUtils.isNullOrEmpty(provinceName)){
                        // The country matches by its Chinese name or "china" in any case. Example:
                        // "China" with "Guangdong" stores "1", while a province containing "香港"
                        // stores "2".
                        if ("中国".equals(countryName) || "china".equalsIgnoreCase(countryName)) {
                            // 国内地区
                            if (!StringUtils.isNullOrEmpty(provinceName)
                                    && (provinceName.contains("台湾") || provinceName.contains("香港")
                                    || provinceName.contains("澳门") || provinceName.contains("澳門")
                                    || provinceName.contains("TaiWan") || provinceName.contains("HongKong") || provinceName.contains("Macao"))) {
                                // 国外
                                Global.setCountryAndAreaName(String.valueOf(2));
                            } else {
                                // Mainland province.
                                Global.setCountryAndAreaName(String.valueOf(1));
                            }
                        } else {
                            // Any country other than China.
                            Global.setCountryAndAreaName(String.valueOf(2));
                        }
                    }
                }
            }
        });
    }

    public void requestPermission(){
        // All three permissions are requested in one call, and the PermissionHandler callbacks
        // below handle the outcome.
        requestPermission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionHandler() {
            @Override
            public void onGranted() {
                setMapLocation();
            }

            @Override
            public void onDenied() {
                Toast.makeText(mContext, mContext.getString(R.string.permission_reject), Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean onNeverAsk() {
                // The dialog cannot be dismissed by back or by an outside tap; Open leads to this
                // app's details page in system settings, and Cancel only closes the dialog.
                new AlertDialog.Builder(mContext)
                        .setTitle(mContext.getString(R.string.permission_title))
                        .setMessage(mContext.getString(R.string.permission_message))
                        .setPositiveButton(mContext.getString(R.string.open), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // A "package:" URI naming this app selects its own settings page.
                                Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                                intent.setData(uri);
                                mContext.startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(mContext.getString(R.string.cancel), null)
                        .setCancelable(false)
                        .show();
                return true;
            }
        });
    }
}
