/*
 * Landscape adapter: fixes the grid at six columns, which PlatformPage reads through getLineSize;
 * cell building and click handling come from the base adapter.
 */
package com.dorderel.gaodeditu.onekeyshare.themes.classic.land;

import com.dorderel.gaodeditu.onekeyshare.themes.classic.PlatformPage;
import com.dorderel.gaodeditu.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * 横屏：每行6格
 */
public class PlatformPageAdapterLand extends PlatformPageAdapter {

    public PlatformPageAdapterLand(PlatformPage page, ArrayList<Object> cells) {
        super(page, cells, 6);
    }
}
