/*
 * Stand-in for AMap's (Gaode search SDK) GeocodeSearch, whose cloud service can't be reached
 * here: reverse geocoding through Android's Geocoder. AMap (GCJ-02) points are taken back to
 * GPS coordinates first; the answer reaches the listener on the main thread, with
 * CODE_AMAP_SUCCESS and the first address line, or an error code and no result when there is no
 * address or no geocoder.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.List;

public class GeocodeSearch {

    /** Coordinates in AMap's own system (GCJ-02). */
    public static final String AMAP = "autonavi";

    private static final int ERROR_NO_ADDRESS = 1803;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = search(query);
                if (listener != null) {
                    listener.onRegeocodeSearched(result,
                            result != null ? AMapException.CODE_AMAP_SUCCESS : ERROR_NO_ADDRESS);
                }
            }
        });
    }

    private RegeocodeResult search(RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        double latitude = point.getLatitude();
        double longitude = point.getLongitude();
        if (AMAP.equals(query.getLatLonType())) {
            // GCJ-02 to GPS: step back by the offset the forward conversion adds here (within a metre or two)
            LatLng shifted = new CoordinateConverter(context).from(CoordinateConverter.CoordType.GPS)
                    .coord(new LatLng(latitude, longitude)).convert();
            latitude -= shifted.latitude - latitude;
            longitude -= shifted.longitude - longitude;
        }
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty() || addresses.get(0).getMaxAddressLineIndex() < 0) {
                return null;
            }
            return new RegeocodeResult(new RegeocodeAddress(addresses.get(0).getAddressLine(0)));
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
