/*
 * Stand-in for AMap's (Gaode search SDK) DrivePath, not runnable here: one way found by RouteSearch.
 */
package com.amap.api.services.route;

public class DrivePath extends Path {

    DrivePath(float distance, long duration) {
        super(distance, duration);
    }
}
