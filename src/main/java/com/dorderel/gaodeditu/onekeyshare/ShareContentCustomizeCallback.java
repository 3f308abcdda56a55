/*
 * Single-method callback that receives a Platform together with the ShareParams passed for it.
 */
package com.dorderel.gaodeditu.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
