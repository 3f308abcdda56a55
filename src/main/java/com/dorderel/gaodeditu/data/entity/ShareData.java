package com.dorderel.gaodeditu.data.entity;

/**
 * Share parameters. Every field is optional, and unset ones stay null.
 */
public class ShareData {
    public String address; // 地址
    public String title; // 标题
    public String titleUrl; // 标题链接地址
    public String text; // 内容
    public String imagePath; // 本地图片
    public String imageUrl; // 网络图片
    public String imageArray; // 多张图片
    public String url; // 网络链接
    public String filePath; // 本地文件
    public String comment; // 评论
    public String site; // 站点
    public String siteUrl; // 站点链接地址
    public String venueDescription; // 地点描述
    public String venueName; // 站点名称
}
