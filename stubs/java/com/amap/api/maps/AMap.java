/*
 * Stand-in for AMap's (Gaode map SDK) AMap, whose native renderer can't run here: keeps the
 * markers, lines, circles and camera the code sets and draws them plainly on its MapView (Web
 * Mercator projection), shows info windows from the adapter, answers taps, and runs the
 * LocationSource while the my-location layer is on.
 */
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 19;
    private static final double EARTH_CIRCUMFERENCE = 2 * Math.PI * 6378137;
    private static final int BACKGROUND = Color.rgb(0xF2, 0xEF, 0xE9);
    private static final int LINE_COLOR = Color.rgb(0x33, 0x85, 0xFF);

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final Runnable onChange = new Runnable() {
        @Override
        public void run() {
            sync();
        }
    };
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // the camera: Tian'anmen at zoom 10 until the code moves it
    private LatLng target = new LatLng(39.90923, 116.397428);
    private float zoom = 10;
    private CameraUpdate pendingUpdate;
    private boolean loaded;
    private boolean paused;

    private InfoWindowAdapter infoWindowAdapter;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;

    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean locationActive;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private Location myLocation;

    private Marker windowMarker;
    private View infoWindow;
    private boolean syncing;

    AMap(MapView view) {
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

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, onChange);
        circles.add(circle);
        view.invalidate();
        return circle;
    }

    /** Removes every marker, line and circle; the phone's own position stays. */
    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
        for (Polyline polyline : new ArrayList<>(polylines)) {
            polyline.remove();
        }
        for (Circle circle : new ArrayList<>(circles)) {
            circle.remove();
        }
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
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
        // Moves the camera at once through moveCamera, with no animation, unlike AMap, whose
        // animateCamera moves the camera in an animation.
        moveCamera(update);
    }

    public void setLocationSource(LocationSource source) {
        if (locationActive) {
            locationSource.deactivate();
            locationActive = false;
        }
        locationSource = source;
        updateLocationSource();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateLocationSource();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        view.invalidate();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    void setPaused(boolean paused) {
        this.paused = paused;
        updateLocationSource();
    }

    void destroy() {
        paused = true;
        updateLocationSource();
        clear();
    }

    void saveState(Bundle out) {
        out.putDouble("amap.camera.latitude", target.latitude);
        out.putDouble("amap.camera.longitude", target.longitude);
        out.putFloat("amap.camera.zoom", zoom);
    }

    void restoreState(Bundle in) {
        if (in.containsKey("amap.camera.zoom")) {
            target = new LatLng(in.getDouble("amap.camera.latitude"), in.getDouble("amap.camera.longitude"));
            zoom = in.getFloat("amap.camera.zoom");
        }
    }

    private void updateLocationSource() {
        boolean wanted = myLocationEnabled && !paused && locationSource != null;
        if (wanted && !locationActive) {
            locationActive = true;
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (locationActive) {
                        myLocation = location;
                        view.invalidate();
                    }
                }
            });
        } else if (!wanted && locationActive) {
            locationActive = false;
            locationSource.deactivate();
        }
    }

    void sizeChanged() {
        if (pendingUpdate != null) {
            moveCamera(pendingUpdate);
        }
        if (!loaded) {
            loaded = true;
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (mapLoadedListener != null) {
                        mapLoadedListener.onMapLoaded();
                    }
                }
            });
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
            for (Iterator<Circle> it = circles.iterator(); it.hasNext(); ) {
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
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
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
        if (infoWindow != null && x >= infoWindow.getLeft() && x < infoWindow.getRight()
                && y >= infoWindow.getTop() && y < infoWindow.getBottom()) {
            if (infoWindowClickListener != null) {
                infoWindowClickListener.onInfoWindowClick(windowMarker);
            }
            return;
        }
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (markerRect(marker).contains(x, y)) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    if (windowMarker != null && windowMarker != marker) {
                        windowMarker.hideInfoWindow();
                    }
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
        for (Circle circle : circles) {
            CircleOptions options = circle.getOptions();
            drawCircle(canvas, options.getCenter(), options.getRadius(), options.getFillColor(),
                    options.getStrokeColor(), options.getStrokeWidth());
        }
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
            Bitmap texture = options.isUseTexture() && options.getCustomTexture() != null
                    ? options.getCustomTexture().getBitmap(view.getContext()) : null;
            // Every line is drawn in this one fixed colour, not a colour from its options, unlike
            // AMap, which draws a polyline in the colour set on its PolylineOptions.
            paint.setColor(LINE_COLOR);
            paint.setShader(texture == null ? null
                    : new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            paint.setStrokeWidth(options.getWidth());
            canvas.drawPath(path, paint);
        }
        paint.setShader(null);
        if (myLocationEnabled && myLocation != null) {
            LatLng here = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            // The accuracy circle gets no border here, whatever stroke the style sets, unlike
            // AMap, which outlines it with the style's stroke colour and width.
            drawCircle(canvas, here, myLocation.getAccuracy(), myLocationStyle.getRadiusFillColor(), 0, 0);
            drawIcon(canvas, myLocationStyle.getMyLocationIcon(), toScreen(here), 0.5f, 0.5f, Color.BLUE);
        }
        for (Marker marker : markers) {
            MarkerOptions options = marker.getOptions();
            drawIcon(canvas, options.getIcon(), toScreen(options.getPosition()), options.getAnchorU(),
                    options.getAnchorV(), Color.RED);
        }
    }

    private void drawCircle(Canvas canvas, LatLng center, double radius, int fill, int stroke, float strokeWidth) {
        PointF c = toScreen(center);
        float r = (float) (radius / metresPerPixel(center.latitude));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fill);
        canvas.drawCircle(c.x, c.y, r, paint);
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(stroke);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawCircle(c.x, c.y, r, paint);
        }
    }

    private void drawIcon(Canvas canvas, BitmapDescriptor icon, PointF at, float u, float v, int color) {
        Bitmap bitmap = icon == null ? null : icon.getBitmap(view.getContext());
        RectF rect = iconRect(bitmap, at, u, v);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, rect.left, rect.top, null);
        } else {
            // With no icon bitmap, a filled 24dp oval in the given colour stands in: red for
            // markers, blue for the phone's own position. AMap instead draws its default marker or
            // location image.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawOval(rect, paint);
        }
    }

    private RectF markerRect(Marker marker) {
        MarkerOptions options = marker.getOptions();
        Bitmap bitmap = options.getIcon() == null ? null : options.getIcon().getBitmap(view.getContext());
        return iconRect(bitmap, toScreen(options.getPosition()), options.getAnchorU(), options.getAnchorV());
    }

    private RectF iconRect(Bitmap bitmap, PointF at, float u, float v) {
        float size = 24 * density();
        float width = bitmap != null ? bitmap.getWidth() : size;
        float height = bitmap != null ? bitmap.getHeight() : size;
        float left = at.x - u * width;
        float top = at.y - v * height;
        return new RectF(left, top, left + width, top + height);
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

    private double metresPerPixel(double latitude) {
        return Math.cos(Math.toRadians(latitude)) * EARTH_CIRCUMFERENCE / scale();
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
