/*
 * Stand-in for Google-Directions-Android's RouteException (not served here): why no route was
 * found.
 */
package com.directions.route;

public class RouteException extends Exception {

    public RouteException(String message) {
        super(message);
    }
}
