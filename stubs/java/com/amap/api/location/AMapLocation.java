/*
 * Stand-in for AMap's (Gaode location SDK) AMapLocation, not runnable here: a fix from Android's
 * LocationManager in AMap's GCJ-02 coordinates, with the country, province and city that
 * Android's Geocoder gives for it; or a failure (error code other than 0) at 0,0.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final int errorCode;
    private final String errorInfo;
    private String country;
    private String province;
    private String cityCode;

    AMapLocation(Location location) {
        super(location);
        errorCode = 0;
        errorInfo = "success";
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    void setAddress(String country, String province, String cityCode) {
        this.country = country;
        this.province = province;
        this.cityCode = cityCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    /** The city the fix lies in (here its name, as the Geocoder gives no city code). */
    public String getCityCode() {
        return cityCode;
    }
}
