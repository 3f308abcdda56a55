/*
 * Stand-in for AMap's (Gaode search SDK) GeocodeResult, not runnable here: the result of an
 * address-to-point search, which the code never starts.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
