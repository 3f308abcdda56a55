/*
 * Landscape form of the classic platform page: it requests landscape orientation on creation and
 * gives the base page a landscape adapter for the hidden-platform list.
 */
package com.dorderel.gaodeditu.onekeyshare.themes.classic.land;

import com.dorderel.gaodeditu.onekeyshare.OnekeyShareThemeImpl;
import com.dorderel.gaodeditu.onekeyshare.themes.classic.PlatformPage;
import com.dorderel.gaodeditu.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageLand extends PlatformPage {
    public PlatformPageLand(OnekeyShareThemeImpl impl) {
        super(impl);
    }

    @Override
    public void onCreate() {
        // The orientation request comes before the base onCreate, so the page is built after the
        // request.
        requestLandscapeOrientation();
        super.onCreate();
    }

    protected PlatformPageAdapter newAdapter(ArrayList<Object> hiddenPlatforms) {
        return new PlatformPageAdapterLand(this, hiddenPlatforms);
    }
}
