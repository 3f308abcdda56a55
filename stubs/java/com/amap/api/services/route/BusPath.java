/*
 * Stand-in for AMap's (Gaode search SDK) BusPath, not runnable here: one way found by RouteSearch.
 */
package com.amap.api.services.route;

public class BusPath extends Path {

    BusPath(float distance, long duration) {
        super(distance, duration);
    }
}
