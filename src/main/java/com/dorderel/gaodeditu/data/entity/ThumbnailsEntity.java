/*
 * Pairs the message sent to the device for a thumbnail with the ImageView that shows it. Both are
 * plain mutable fields with no checks.
 */
package com.dorderel.gaodeditu.data.entity;

import android.widget.ImageView;

/**
 * 待取的缩略图：发给设备的请求与显示它的ImageView
 */
public class ThumbnailsEntity {

    private ImageView imageView;
    private String sendMsg;

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public String getSendMsg() {
        return sendMsg;
    }

    public void setSendMsg(String sendMsg) {
        this.sendMsg = sendMsg;
    }
}
