/*
 * Hands a route between two positions to an external navigation app by building a scheme URI and
 * firing an ACTION_VIEW intent. Any failure, including having no app to handle it, is caught and
 * only printed, so callers get no signal.
 */
package com.dorderel.gaodeditu.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorderel.gaodeditu.data.entity.Position;
import com.dorderel.gaodeditu.data.enums.RouteMode;

public class MapUtils {
    public static void openAMapRoute(Context context, RouteMode routeMode, Position startLatLng, Position endLatLng) {
        try {
            // RIDE and any unlisted mode fall through to these defaults, the same t and m values
            // as WALK.
            int t = 4;
            int m = 0;
            if (routeMode == RouteMode.WALK) {
                t = 4;
                m = 0;
            } else if (routeMode == RouteMode.DRIVE) {
                t = 2;
                m = 0;
            } else if (routeMode == RouteMode.BUS) {
                t = 1;
                m = 3;
            }
            Intent routeIntent = new Intent();
            routeIntent.setAction(Intent.ACTION_VIEW);
            routeIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // Coordinates are appended through string conversion of the getters, latitude before
            // longitude, with no URL encoding.
            String uri= "androidamap://route?sourceApplication=NICIGO&slat=" + startLatLng.getLatitude()
                    + "&slon=" + startLatLng.getLongitude() + "&dlat=" + endLatLng.getLatitude() + "&dlon=" +
                    endLatLng.getLongitude() + "&dev=0&m=" + m + "&t=" + t;
            routeIntent.setData(Uri.parse(uri));
            // Pinned to this package, so without that app installed startActivity throws and the
            // catch below absorbs it.
            routeIntent.setPackage("com.autonavi.minimap");
            context.startActivity(routeIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openBMapRoute(Context context, RouteMode routeMode, Position startLatLng, Position endLatLng) {
        try {
            Intent intent = new Intent();
            // WALK and any unlisted mode use this walking default.
            String mode = "walking";
            if (routeMode == RouteMode.RIDE) {
                mode = "riding";
            } else if (routeMode == RouteMode.DRIVE) {
                mode = "driving";
            } else if (routeMode == RouteMode.BUS) {
                mode = "transit";
            }
            // coord_type=gcj02 declares the coordinate system the positions are read in; no
            // package is set, so any app registered for the scheme may respond.
            String uri= "baidumap://map/direction?coord_type=gcj02&src=NICIGO&origin=" + startLatLng.getLatitude()
                    + "," + startLatLng.getLongitude() + "&destination=" + endLatLng.getLatitude() + "," +
                    endLatLng.getLongitude() + "&mode=" + mode + "&sy=0&index=0&target=1";
            intent.setData(Uri.parse(uri));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
