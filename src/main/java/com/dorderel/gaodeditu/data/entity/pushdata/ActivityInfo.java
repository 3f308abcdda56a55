/*
 * Activity package of a push message. Its fields have getters only, so deserialization fills them,
 * and the class is Serializable.
 */
package com.dorderel.gaodeditu.data.entity.pushdata;

import java.io.Serializable;

/**
 * 活动包
 */
public class ActivityInfo implements Serializable {

    private String title;       //活动标题
    private String url;         //活动页面
    private String imgUrl;      //活动图片

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
