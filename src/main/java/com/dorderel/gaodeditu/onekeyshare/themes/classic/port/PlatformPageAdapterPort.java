/*
 * Portrait adapter: fixes the grid at four columns, which PlatformPage reads through getLineSize;
 * cell building and click handling come from the base adapter.
 */
package com.dorderel.gaodeditu.onekeyshare.themes.classic.port;

import com.dorderel.gaodeditu.onekeyshare.themes.classic.PlatformPage;
import com.dorderel.gaodeditu.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * 竖屏：每行4格
 */
public class PlatformPageAdapterPort extends PlatformPageAdapter {

    public PlatformPageAdapterPort(PlatformPage page, ArrayList<Object> cells) {
        super(page, cells, 4);
    }
}
