/*
 * Stand-in for AMap's (Gaode search SDK) WalkPath, not runnable here: one way found by RouteSearch.
 */
package com.amap.api.services.route;

public class WalkPath extends Path {

    WalkPath(float distance, long duration) {
        super(distance, duration);
    }
}
