/*
 * Stand-in for Google-Directions-Android's RoutingListener (not served here).
 */
package com.directions.route;

import java.util.ArrayList;

public interface RoutingListener {

    void onRoutingFailure(RouteException e);

    void onRoutingStart();

    void onRoutingSuccess(ArrayList<Route> route, int shortestRouteIndex);

    void onRoutingCancelled();
}
