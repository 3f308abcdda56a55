/*
 * Stand-in for AMap's (Gaode map SDK) Circle, not runnable here: a circle the map keeps and draws
 * until it is removed.
 */
package com.amap.api.maps.model;

public final class Circle {

    private final CircleOptions options;
    private final Runnable onChange;
    private boolean removed;

    /** Made by AMap.addCircle, which redraws on onChange. */
    public Circle(CircleOptions options, Runnable onChange) {
        this.options = options;
        this.onChange = onChange;
    }

    public CircleOptions getOptions() {
        return options;
    }

    public void remove() {
        removed = true;
        onChange.run();
    }

    public boolean isRemoved() {
        return removed;
    }
}
