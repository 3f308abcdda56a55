/*
 * Wraps one shared AMap location client configured by init for a single high-accuracy fix.
 * getLocation returns the cached fix in sLocation right away, or else calls getCurrentLocation to
 * start a request. That method installs a listener that stops the client on the first non-null
 * fix, caches it and hands it to the caller. init must run first; without it getCurrentLocation
 * does nothing and the caller is never called back.
 */
package com.dorderel.gaodeditu.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位工具
 */
public class GDLocationUtil {
    /**
     * Static and shared by all callers, so a second init replaces the client that is in use.
     */
    private static AMapLocationClient mlocationClient;
    public static AMapLocationClientOption mLocationOption = null;
    /**
     * Cached last fix; once set, getLocation reuses it and never requests a new one.
     */
    public static AMapLocation sLocation = null;


    public static void init(Context context) {
        //初始化定位
        mlocationClient = new AMapLocationClient(context);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(2000);
        //设置为单次定位
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
    }

    public static void getLocation(GDLocationUtil.NGLocationListener listener) {
        if (sLocation == null) {
            getCurrentLocation(listener);
        } else {
            // On a cache hit the callback runs synchronously on the caller's thread, before
            // getLocation returns.
            listener.result(sLocation);
        }
    }

    public static void getCurrentLocation(final GDLocationUtil.NGLocationListener listener) {
        // 设置定位监听
        if (mlocationClient != null) {
            // Each call replaces the previous listener, so if requests overlap only the latest
            // caller is notified.
            mlocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    if (amapLocation != null) {
                        // Stopped on the first non-null result, so one fix ends the request even
                        // if the client were set to repeat.
                        mlocationClient.stopLocation();
                        sLocation = amapLocation;
                        listener.result(amapLocation);
                    } else {
                        // A null result clears the cache and does not call the listener, so that
                        // caller gets no answer.
                        sLocation = null;
                    }
                }
            });
            mlocationClient.startLocation();//启动定位
        }
    }

    public static void destroy() {
        // Destroy the AMapLocationClient
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }


    public interface NGLocationListener {
        public void result(AMapLocation result);
    }

}
