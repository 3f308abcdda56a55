/*
 * Holds the answer of the version check, read through getters only. updateWay is a string, so
 * compare it with equals, not as a number.
 */
package com.dorderel.gaodeditu.data.bean;

/**
 * 版本检查结果：updateWay "0"不升级，"1"提示升级，"2"强制升级
 */
public class VersionUpdateBean {

    private String updateWay;
    private String updateContent;
    private String updateUrl;

    public String getUpdateWay() {
        return updateWay;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
