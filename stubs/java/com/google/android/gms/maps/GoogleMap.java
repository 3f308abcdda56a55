/*
 * Stand-in for Google Play services' GoogleMap (needs the Play services app and Google's servers,
 * not here): keeps the markers, lines and camera the code sets and draws them plainly on its
 * MapView (Web Mercator projection), shows info windows from the adapter and answers taps. A
 * marker click the listener leaves unhandled centres the camera on the marker and opens its info
 * window.
 */
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps markers and lines in lists and draws them in draw() with a Mercator transform centred on
 * target; Marker and Polyline changes come back through onChange to sync(). Unlike Google Maps, no
 * map tiles are drawn, only a flat grey background.
 */
public class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;
    private static final int BACKGROUND = Color.rgb(0xE8, 0xEA, 0xED);

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final Runnable onChange = new Runnable() {
        @Override
        public void run() {
            sync();
        }
    };
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // the camera: the whole world until the code moves it
    private LatLng target = new LatLng(0, 0);
    private float zoom = MIN_ZOOM;
    private CameraUpdate pendingUpdate;

    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;

    private Marker windowMarker;
    private View infoWindow;
    private boolean syncing;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, onChange);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, onChange);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            // Google Maps throws IllegalStateException for a bounds update before the map is laid
            // out; this stub keeps it instead and applies it from sizeChanged.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                // fitted once the view knows its size
                pendingUpdate = update;
                return;
            }
            fit(update.bounds, update.padding);
        } else {
            target = update.target;
            zoom = clampZoom(update.zoom);
        }
        pendingUpdate = null;
        layoutInfoWindow();
        view.invalidate();
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps at once, with no animation, unlike Google Maps.
        moveCamera(update);
    }

    /** The stand-in map draws no position of its own. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    void destroy() {
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
        for (Polyline polyline : new ArrayList<>(polylines)) {
            polyline.remove();
        }
    }

    void saveState(Bundle out) {
        out.putDouble("gmap.camera.latitude", target.latitude);
        out.putDouble("gmap.camera.longitude", target.longitude);
        out.putFloat("gmap.camera.zoom", zoom);
    }

    void restoreState(Bundle in) {
        if (in.containsKey("gmap.camera.zoom")) {
            target = new LatLng(in.getDouble("gmap.camera.latitude"), in.getDouble("gmap.camera.longitude"));
            zoom = in.getFloat("gmap.camera.zoom");
        }
    }

    void sizeChanged() {
        if (pendingUpdate != null) {
            moveCamera(pendingUpdate);
        }
    }

    /** Drops what was removed and shows or hides the info window as the markers ask. */
    private void sync() {
        if (syncing) {
            return;
        }
        syncing = true;
        try {
            for (Iterator<Marker> it = markers.iterator(); it.hasNext(); ) {
                if (it.next().isRemoved()) {
                    it.remove();
                }
            }
            for (Iterator<Polyline> it = polylines.iterator(); it.hasNext(); ) {
                if (it.next().isRemoved()) {
                    it.remove();
                }
            }
            Marker shown = null;
            for (Marker marker : markers) {
                if (marker.isInfoWindowShown()) {
                    shown = marker;
                    break;
                }
            }
            if (shown != windowMarker) {
                if (infoWindow != null) {
                    view.removeView(infoWindow);
                }
                infoWindow = null;
                windowMarker = null;
                if (shown != null) {
                    View window = infoWindowFor(shown);
                    if (window == null) {
                        shown.hideInfoWindow();
                    } else {
                        windowMarker = shown;
                        infoWindow = window;
                        // The window is a live child view laid over the map, whereas Google Maps
                        // draws a snapshot image of the adapter's view.
                        view.addView(window, new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
            }
        } finally {
            syncing = false;
        }
        view.invalidate();
    }

    private View infoWindowFor(Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                // The contents view becomes the whole window here, without the default frame
                // Google Maps puts around contents.
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        // Shows only the title on a white box, where Google Maps' default window also shows the
        // snippet.
        if (window == null && !TextUtils.isEmpty(marker.getTitle())) {
            TextView title = new TextView(view.getContext());
            title.setText(marker.getTitle());
            title.setTextColor(Color.BLACK);
            title.setBackgroundColor(Color.WHITE);
            title.setPadding(16, 8, 16, 8);
            window = title;
        }
        return window;
    }

    void layoutInfoWindow() {
        if (infoWindow != null && windowMarker != null) {
            RectF icon = markerRect(windowMarker);
            int width = infoWindow.getMeasuredWidth();
            int height = infoWindow.getMeasuredHeight();
            int left = Math.round(icon.centerX() - width / 2f);
            int top = Math.round(icon.top) - height;
            infoWindow.layout(left, top, left + width, top + height);
        }
    }

    void tap(float x, float y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (markerRect(marker).contains(x, y)) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    if (windowMarker != null && windowMarker != marker) {
                        windowMarker.hideInfoWindow();
                    }
                    moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), zoom));
                    marker.showInfoWindow();
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    void draw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (Polyline polyline : polylines) {
            PolylineOptions options = polyline.getOptions();
            Path path = new Path();
            for (LatLng point : options.getPoints()) {
                PointF p = toScreen(point);
                if (path.isEmpty()) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            paint.setColor(options.getColor());
            paint.setStrokeWidth(options.getWidth());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        for (Marker marker : markers) {
            Bitmap bitmap = iconOf(marker);
            RectF rect = markerRect(marker);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, rect.left, rect.top, null);
            } else {
                // A marker with no icon is drawn as a red oval 24 dp across, not the default pin.
                canvas.drawOval(rect, paint);
            }
        }
    }

    private Bitmap iconOf(Marker marker) {
        return marker.getIcon() == null ? null : marker.getIcon().getBitmap(view.getContext());
    }

    /** The icon's box, its bottom centre on the marker's position. */
    private RectF markerRect(Marker marker) {
        Bitmap bitmap = iconOf(marker);
        float size = 24 * density();
        float width = bitmap != null ? bitmap.getWidth() : size;
        float height = bitmap != null ? bitmap.getHeight() : size;
        PointF at = toScreen(marker.getPosition());
        return new RectF(at.x - width / 2, at.y - height, at.x + width / 2, at.y);
    }

    private void fit(LatLngBounds bounds, int padding) {
        double x0 = mercatorX(bounds.southwest.longitude);
        double x1 = mercatorX(bounds.northeast.longitude);
        double y0 = mercatorY(bounds.northeast.latitude);
        double y1 = mercatorY(bounds.southwest.latitude);
        target = fromMercator((x0 + x1) / 2, (y0 + y1) / 2);
        double tile = 256 * density();
        double width = Math.max(1, view.getWidth() - 2 * padding);
        double height = Math.max(1, view.getHeight() - 2 * padding);
        double zoomX = x1 > x0 ? Math.log(width / ((x1 - x0) * tile)) / Math.log(2) : MAX_ZOOM;
        double zoomY = y1 > y0 ? Math.log(height / ((y1 - y0) * tile)) / Math.log(2) : MAX_ZOOM;
        zoom = clampZoom((float) Math.min(zoomX, zoomY));
    }

    private PointF toScreen(LatLng point) {
        double scale = scale();
        return new PointF(
                (float) (view.getWidth() / 2.0 + (mercatorX(point.longitude) - mercatorX(target.longitude)) * scale),
                (float) (view.getHeight() / 2.0 + (mercatorY(point.latitude) - mercatorY(target.latitude)) * scale));
    }

    private LatLng fromScreen(float x, float y) {
        double scale = scale();
        return fromMercator(mercatorX(target.longitude) + (x - view.getWidth() / 2.0) / scale,
                mercatorY(target.latitude) + (y - view.getHeight() / 2.0) / scale);
    }

    private double scale() {
        return 256 * density() * Math.pow(2, zoom);
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static LatLng fromMercator(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }
}
