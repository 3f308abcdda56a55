/*
 * Version package of a push message. It holds the version code, the version name and the download
 * address, with getters only.
 */
package com.dorderel.gaodeditu.data.entity.pushdata;

import java.io.Serializable;

/**
 * 版本包
 */
public class VersionInfo implements Serializable {

    /**
     * The code is an int, so it can be compared numerically with the installed version code.
     */
    private int versionCode;
    private String versionName;
    private String url;         //下载地址

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUrl() {
        return url;
    }
}
