/*
 * Stand-in for AMap's (Gaode search SDK) RideRouteResult, not runnable here: the result of a
 * cycling search, which the code never starts.
 */
package com.amap.api.services.route;

public class RideRouteResult {
}
