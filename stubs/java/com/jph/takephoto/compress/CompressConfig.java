/*
 * Stand-in for TakePhoto's CompressConfig (com.jph.takephoto:takephoto_library 4.0.x, not served
 * here): the largest file size (bytes) and side (px) of a compressed photo.
 */
package com.jph.takephoto.compress;

public class CompressConfig {

    private int maxSize = 100 * 1024;
    private int maxPixel = 1200;

    private CompressConfig() {
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
