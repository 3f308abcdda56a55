/*
 * Creates a new LibVLC instance from the given options on each call; nothing is cached or shared.
 */
package com.dorderel.gaodeditu.utils;

import org.videolan.libvlc.LibVLC;

import java.util.ArrayList;

/**
 * LibVLC播放器实例
 */
public class LibVLCUtil {

    /**
     * 按给定选项新建一个实例；使用者在界面关闭时release
     */
    public static LibVLC getLibVLC(ArrayList<String> options) {
        return new LibVLC(options);
    }
}
