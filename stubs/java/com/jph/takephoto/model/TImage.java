/*
 * Stand-in for TakePhoto's TImage (com.jph.takephoto:takephoto_library 4.0.x, not served here): a
 * photo taken or picked, and its compressed copy when compression ran.
 */
package com.jph.takephoto.model;

public class TImage {

    private final String originalPath;
    private String compressPath;

    private TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public static TImage of(String path) {
        return new TImage(path);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
