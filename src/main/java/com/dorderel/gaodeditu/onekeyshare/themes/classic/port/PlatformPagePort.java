/*
 * Portrait form of the classic platform page: it requests portrait orientation on creation and
 * gives the base page a portrait adapter for the hidden-platform list.
 */
package com.dorderel.gaodeditu.onekeyshare.themes.classic.port;

import com.dorderel.gaodeditu.onekeyshare.OnekeyShareThemeImpl;
import com.dorderel.gaodeditu.onekeyshare.themes.classic.PlatformPage;
import com.dorderel.gaodeditu.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPagePort extends PlatformPage {
    public PlatformPagePort(OnekeyShareThemeImpl impl) {
        super(impl);
    }

    public void onCreate() {
        // The orientation request comes before the base onCreate, so the page is built after the
        // request.
        requestPortraitOrientation();
        super.onCreate();
    }

    protected PlatformPageAdapter newAdapter(ArrayList<Object> hiddenPlatforms) {
        return new PlatformPageAdapterPort(this, hiddenPlatforms);
    }
}
