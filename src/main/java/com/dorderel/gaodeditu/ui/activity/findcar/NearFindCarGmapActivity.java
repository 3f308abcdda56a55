/*
 * Shows the user's own position and a device's reported position on a Google map, and draws a
 * walking route between them when the find button is pressed. The device position arrives from the
 * presenter through showLatLng and is stored in mEndPoint. The user position comes from fused
 * location through the GoogleApiClient, first in onConnected and then in onLocationChanged, and is
 * stored in mStartPoint. The map may become ready before or after the device position arrives, so
 * both onMapReady and showLatLng place the marker. A push WebSocket, opened only when a device is
 * set, subscribes with the device id and shows a front image whose URL arrives in a message.
 * searchRouteResult checks its inputs, shows a timed progress dialog and requests a route, and the
 * routing callbacks close the dialog and draw the first route.
 */
package com.dorderel.gaodeditu.ui.activity.findcar;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.directions.route.AbstractRouting;
import com.directions.route.Route;
import com.directions.route.RouteException;
import com.directions.route.Routing;
import com.directions.route.RoutingListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.data.entity.Position;
import com.dorderel.gaodeditu.mvp.presenter.NearFindCarPresenter;
import com.dorderel.gaodeditu.mvp.view.INearFindCarView;
import com.dorderel.gaodeditu.utils.DialogDismissTimer;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.permission.PermissionHandler;
import com.dorderel.mvpframe.utils.T;
import com.squareup.picasso.Picasso;

import java.net.URI;
import java.util.ArrayList;

import org.java_websocket.WebSocketImpl;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

public class NearFindCarGmapActivity extends BaseActivity<NearFindCarPresenter>
        implements INearFindCarView, OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener, RoutingListener {

    /**
     * Views filled by NearFindCarGmapActivity_ViewBinding from these layout ids; the two clickable
     * ones forward to onClick.
     */
    @BindView(R.id.go_mapview)
    MapView mapView;
    @BindView(R.id.car_front_card)
    CardView cvFrontCard;
    @BindView(R.id.riv_front_image)
    ImageView ivFrontImg;
    @BindView(R.id.iv_big_image)
    ImageView ivBigImg;

    /**
     * Push connection, built once by initSocket and closed in onDestroy.
     */
    private WebSocketClient client;

    /**
     * cLatitude and cLongitude hold the device coordinates from the latest showLatLng.
     */
    double pLatitude,pLongitude,cLatitude,cLongitude;
    /**
     * mStartPoint is the user's latest location and mEndPoint the device location;
     * searchRouteResult refuses to run until both are set.
     */
    LatLng mStartPoint,mEndPoint;

    private GoogleMap mGoMap;
    private GoogleApiClient mGoogleClient;
    private Location mLastLocation;
    private LocationRequest mLocationRequest;

    /**
     * Polylines currently drawn, kept so a new route can remove the previous one before drawing.
     */
    private ArrayList<Polyline> linList = new ArrayList<>();
    Device device;

    /**
     * The thumbnail toggles the enlarged image between visible and gone; the find button starts
     * the route search.
     */
    @OnClick({R.id.riv_front_image, R.id.btn_find_car})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.riv_front_image:
                if (ivBigImg.getVisibility() == View.VISIBLE) {
                    ivBigImg.setVisibility(View.GONE);
                } else {
                    ivBigImg.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btn_find_car:
                searchRouteResult();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_near_find_car_gmap;
    }

    @Override
    protected NearFindCarPresenter initPresenter() {
        return new NearFindCarPresenter(this);
    }

    /**
     * MapView needs the activity lifecycle forwarded: onCreate here, then onResume, onPause,
     * onSaveInstanceState and onDestroy below; getMapAsync later delivers the map to onMapReady.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

    }

    /**
     * Without a device there is no position request and no push socket, so only the user location
     * is shown.
     */
    @Override
    protected void init() {

        device = Global.getDevice();
        initMap();
        // Turns on the WebSocket library's debug logging and makes Java networking prefer IPv4;
        // both are set before initSocket opens the connection.
        WebSocketImpl.DEBUG = true;
        System.setProperty("java.net.preferIPv6Addresses", "false");
        System.setProperty("java.net.preferIPv4Stack", "true");

        if (device != null) {
            mPresenter.getCarLatLng(String.valueOf(device.getDid()));
            initSocket();
        }
    }

    /**
     * The client reports to this activity, so a successful connect leads to onConnected, which
     * reads the last location and starts updates.
     */
    private void initMap() {

        mGoogleClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        if (mGoogleClient != null) {
            mGoogleClient.connect();
        }
    }

    /**
     * 连接推送服务，收到车前图片地址后显示图片
     */
     public void initSocket(){
        if(client == null) {
            try {
                client = new WebSocketClient(new URI("ws://push.example:9082/websocket"), new Draft_17()) {
                    @Override
                    public void onOpen(ServerHandshake handshakedata) {
                        // Subscribes by sending the device id as JSON; a did of 42 gives
                        // {"did":"42"}.
                        String didJson = "{\"did\":\"" + device.getDid() + "\"}";
                        client.send(didJson);
                    }

                    @Override
                    public void onMessage(final String message) {
                        // Socket callbacks run off the UI thread, so view and toast work is posted
                        // with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(message);
                                    // Only messages whose type is 1 carry an image; other types
                                    // are ignored, and a missing type or url field raises
                                    // JSONException and shows the failure toast.
                                    if (jsonObject.getInt("type") == 1) {
                                        String imageUrl = jsonObject.getString("url");
                                        if (!StringUtils.isNullOrEmpty(imageUrl)) {
                                            // The card, thumbnail and enlarged image are all made
                                            // visible, and the same URL is loaded into both image
                                            // views.
                                            cvFrontCard.setVisibility(View.VISIBLE);
                                            ivFrontImg.setVisibility(View.VISIBLE);
                                            ivBigImg.setVisibility(View.VISIBLE);
                                            Picasso.with(mContext).load(imageUrl).into(ivFrontImg);
                                            Picasso.with(mContext).load(imageUrl).into(ivBigImg);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    T.showShort(mContext,R.string.tip_image_get_failed);
                                }
                            }
                        });
                    }

                    @Override
                    public void onClose(int code, String reason, boolean remote) {

                    }

                    @Override
                    public void onError(Exception ex) {
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                T.showShort(mContext, R.string.tip_image_get_failed);
                            }
                        });
                    }
                };
            } catch (Exception e) {
                e.printStackTrace();
                T.showShort(mContext,R.string.tip_image_get_failed);
            }
        }
        // Called outside the null check, so each call of initSocket starts a connect on the same
        // client.
        client.connect();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

        // Asks on every resume; a denial shows a toast and finishes the activity, and the
        // never-ask case shows a dialog that opens the app's settings page.
        requestPermission();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (client!=null){
            client.close();
        }
    }

    public void requestPermission() {
        requestPermission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, new
                PermissionHandler() {
                    @Override
                    public void onGranted() {

                    }

                    @Override
                    public void onDenied() {
                        Toast.makeText(mContext, mContext.getString(R.string.permission_reject), Toast
                                .LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public boolean onNeverAsk() {
                        new AlertDialog.Builder(mContext)
                                .setTitle(mContext.getString(R.string.permission_title))
                                .setMessage(mContext.getString(R.string.permission_message))
                                .setPositiveButton(mContext.getString(R.string.open),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                                                intent.setData(uri);
                                                mContext.startActivity(intent);
                                                dialog.dismiss();
                                            }
                                        })
                                .setNegativeButton(mContext.getString(R.string.cancel), null)
                                .setCancelable(false)
                                .show();
                        return true;
                    }
                });
    }

    @Override
    public void showError(String errorMsg) {

    }

    /**
     * If the map is not ready yet, only mEndPoint is stored and onMapReady adds the marker later.
     * With the user location known, the camera moves to the centre of the bounds of both points at
     * zoom 11; for example start (30.0, 120.0) and device (30.2, 120.4) give a centre of (30.1,
     * 120.2). Otherwise it centres on the device at zoom 13.
     */
    @Override
    public void showLatLng(Position latLng) {

        if (latLng != null) {

            cLatitude = latLng.getLatitude();
            cLongitude = latLng.getLongitude();

            mEndPoint = new LatLng(cLatitude, cLongitude);
            if (mGoMap == null) {
                return;
            }
            mGoMap.addMarker(new MarkerOptions()
                    .position(mEndPoint)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_device_status_offline)));

            if (mStartPoint != null) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(mStartPoint);
                builder.include(mEndPoint);
                mGoMap.animateCamera(CameraUpdateFactory.newLatLngZoom(builder.build().getCenter(), 11));
            } else {
                //只有车辆位置时以车辆为中心
                mGoMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(cLatitude, cLongitude), 13));
            }

        }
    }

    private DialogDismissTimer dialogDismissTimer;

    /**
     * 查询步行路线，结果回调后显示在地图上
     */

    public void searchRouteResult() {
        // Checks run in order of network, start point, end point; the first failure shows its own
        // toast and no route is requested.
        if (!NetUtil.isConnected(this)) {
            T.showShort(mContext,getString(R.string.tip_net_error));
            return;
        }
        if (mStartPoint == null) {
            T.showShort(mContext,getString(R.string.waiting));
            return;
        }
        if (mEndPoint == null) {
            T.showShort(mContext,getString(R.string.tip_no_set_end_point));
            return;
        }

        showProgressDialog(R.string.searching);

        // Runs beside the progress dialog with a 15000 ms span and 1000 ms tick; both routing
        // callbacks cancel it and call onFinish themselves.
        dialogDismissTimer = new DialogDismissTimer(this,15000, 1000, progressBuilder);
        dialogDismissTimer.start();

        // Alternative walking routes are requested, but onRoutingSuccess draws only the first
        // route in the list.
        Routing routing = new Routing.Builder()
                .travelMode(AbstractRouting.TravelMode.WALKING)
                .withListener(this)
                .alternativeRoutes(true)
                .waypoints(mStartPoint,mEndPoint)
                .build();
        routing.execute();
    }

    /**
     * Covers the case where the device position arrived before the map was ready.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoMap = googleMap;
        mapSetting();
        if (mEndPoint != null) {
            mGoMap.addMarker(new MarkerOptions()
                    .position(mEndPoint)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_device_status_offline)));
            mGoMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mEndPoint, 13));
        }
    }

    /**
     * The location layer and request are only set up when a location permission is granted.
     * Updates come every 10 s and no faster than every 5 s at high accuracy. If the client is
     * already connected, updates start here, because onConnected may have run while
     * mLocationRequest was still null and startLocationUpdates returned early.
     */
    private void mapSetting() {
        if (ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) == PackageManager
                .PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) == PackageManager
                .PERMISSION_GRANTED) {
            mGoMap.setMyLocationEnabled(true);
            mGoMap.getUiSettings().setZoomControlsEnabled(false);

            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(10000);
            mLocationRequest.setFastestInterval(5000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            if (mGoogleClient != null && mGoogleClient.isConnected()) {
                startLocationUpdates();
            }

            if (mStartPoint != null) {
                mGoMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mStartPoint, 13));
            }
        }
    }

    /**
     * Seeds mStartPoint from the last known fix when there is one; otherwise the start point waits
     * for onLocationChanged.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

        if (ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) == PackageManager
                .PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) == PackageManager
                .PERMISSION_GRANTED) {
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                    mGoogleClient);

            if (mLastLocation != null) {
                LatLng mLastLatLng=new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                mStartPoint=mLastLatLng;
            }
            startLocationUpdates();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    protected void startLocationUpdates() {
        // Returns until mapSetting has built the request; mapSetting calls this again once the
        // request exists and the client is connected.
        if (mLocationRequest == null) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) == PackageManager
                .PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) == PackageManager
                .PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleClient, mLocationRequest, this);
        }
    }

    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleClient, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects on every start, pairing with the disconnect in onStop; initMap also connects
        // once during init.
        mGoogleClient.connect();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Updates are removed and the client disconnected only while connected.
        if (mGoogleClient.isConnected()) {
            stopLocationUpdates();
            mGoogleClient.disconnect();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            mStartPoint=new LatLng(location.getLatitude(),location.getLongitude());
        }
    }

    @Override
    public void onRoutingFailure(RouteException e) {
        dissProgressDialog();
        // The dialog and its timer are closed before the toast, matching the success path.
        dialogDismissTimer.cancel();
        dialogDismissTimer.onFinish();
        T.showShort(mContext,R.string.tip_no_search_result);
    }

    @Override
    public void onRoutingStart() {

    }

    @Override
    public void onRoutingSuccess(ArrayList<Route> routeList, int shortestRouteIndex) {
        dissProgressDialog();
        dialogDismissTimer.cancel();
        dialogDismissTimer.onFinish();

        // An empty or null route list counts as no result; otherwise the old polylines are removed
        // and cleared so only one route shows.
        if (routeList != null && routeList.size() > 0) {
            for (Polyline polyLine : linList) {
                polyLine.remove();
            }
            linList.clear();

            // Draws the first route, 12 px wide and geodesic, and records it in linList for the
            // next removal.
            PolylineOptions polyLine = new PolylineOptions();
            polyLine.width(12).color(mContext.getResources().getColor(R.color.blue_light))
                    .addAll(routeList.get(0).getPoints())
                    .geodesic(true);
            Polyline line = mGoMap.addPolyline(polyLine);
            linList.add(line);
        } else {
            T.showShort(mContext,R.string.tip_no_search_result);
        }
    }

    @Override
    public void onRoutingCancelled() {

    }
}
