/*
 * Stand-in for TakePhoto's CropOptions (com.jph.takephoto:takephoto_library 4.0.x, not served here):
 * how a picked or taken photo is cropped.
 */
package com.jph.takephoto.model;

import java.io.Serializable;

public class CropOptions implements Serializable {

    private int aspectX;
    private int aspectY;
    private boolean withOwnCrop;

    private CropOptions() {
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    /** Crop with the bundled crop screen (android-crop) instead of the phone's crop app. */
    public boolean isWithOwnCrop() {
        return withOwnCrop;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
