/*
 * Stand-in for Google-Directions-Android's AbstractRouting (a route search over Google's
 * Directions service, not served here): the travel modes a Routing is built with.
 */
package com.directions.route;

public abstract class AbstractRouting {

    public enum TravelMode {
        WALKING
    }
}
