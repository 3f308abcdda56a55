/*
 * Copies the filled fields of a ShareData into a parameter map and hands the map to the one-key
 * share theme. The theme then shares to the chosen platform or shows a platform list.
 */
package com.dorderel.gaodeditu.utils;

import android.content.Context;

import com.dorderel.gaodeditu.data.entity.ShareData;
import com.dorderel.gaodeditu.onekeyshare.OnekeyShareThemeImpl;

import java.util.HashMap;

/**
 * 分享
 */
public class ShareUtils {

    /**
     * 分享ShareData中已填的内容
     *
     * @param platform        指定平台时直接分享到该平台，null时显示平台页
     * @param showContentEdit 分享前是否编辑内容；这里的平台页没有编辑页，内容原样分享
     */
    public static void showShare(Context context, ShareData shareData, String platform, boolean showContentEdit) {
        // Each key is a share parameter name and takes the ShareData field of the same name.
        HashMap<String, Object> params = new HashMap<>();
        put(params, "title", shareData.title);
        put(params, "titleUrl", shareData.titleUrl);
        put(params, "text", shareData.text);
        put(params, "imagePath", shareData.imagePath);
        put(params, "imageUrl", shareData.imageUrl);
        put(params, "imageArray", shareData.imageArray);
        put(params, "url", shareData.url);
        put(params, "filePath", shareData.filePath);
        put(params, "comment", shareData.comment);
        put(params, "site", shareData.site);
        put(params, "siteUrl", shareData.siteUrl);
        put(params, "address", shareData.address);
        put(params, "venueName", shareData.venueName);
        put(params, "venueDescription", shareData.venueDescription);
        OnekeyShareThemeImpl oks = new OnekeyShareThemeImpl();
        oks.setShareParamsMap(params);
        oks.setPlatform(platform);
        oks.show(context);
    }

    /**
     * Only non-null values enter the map. An unset field is therefore absent, not present with a
     * null value.
     */
    private static void put(HashMap<String, Object> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
