/*
 * Draws a recorded trip on an AMap map and lets the user inspect it. The constructor reads the
 * trip's GPS points and the driving-event lists, registers this object for marker clicks, map
 * clicks, info windows and reverse geocoding, then draws the route line with start and end
 * markers. Callers switch event categories with addMarker, which removes the previously shown
 * category before adding the new one, so at most one category is on the map at a time. Tapping an
 * event marker opens a dialog chosen by the event type. Tapping a start or end marker shows an
 * info window whose address comes back asynchronously from reverse geocoding. A separate
 * trace-correction path draws into a TraceOverlay through the TraceListener callbacks.
 */
package com.dorderel.gaodeditu.map;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.amap.api.trace.TraceOverlay;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.config.Constant;
import com.dorderel.gaodeditu.data.entity.Position;
import com.dorderel.gaodeditu.data.entity.TrackDetail;
import com.dorderel.gaodeditu.data.entity.TrackEvent;
import com.dorderel.gaodeditu.map.overlay.AMapServicesUtil;
import com.dorderel.gaodeditu.ui.dialog.EventFcwDialog;
import com.dorderel.gaodeditu.ui.dialog.EventHaDialog;
import com.dorderel.gaodeditu.ui.dialog.EventLdwDialog;
import com.dorderel.gaodeditu.ui.dialog.EventTtcDialog;
import com.dorderel.gaodeditu.ui.dialog.FatigueDrivingDialog;
import com.dorderel.gaodeditu.utils.AMapCorrectionUtils;
import com.dorderel.gaodeditu.utils.AMapUtil;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.gaodeditu.utils.UIUtils;
import com.dorderel.gaodeditu.utils.Utils;
import com.dorderel.mvpframe.utils.T;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * One instance serves as every listener it registers, so its fields are shared state between the
 * drawing code and the asynchronous map, geocoding and trace callbacks.
 */
public class AMapPlay implements AMap.InfoWindowAdapter, GeocodeSearch
        .OnGeocodeSearchListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener, TraceListener {
  /**
   * TraceOverlays keyed by the trace line id, so the trace callbacks, which receive only the id,
   * can find the overlay to draw into.
   */
  private ConcurrentMap<Integer, TraceOverlay> mOverlayList = new ConcurrentHashMap<Integer,
          TraceOverlay>();
  /**
   * Fixed id used for the only trace request made here; onTraceProcessing and onFinished compare
   * against the keys stored under it.
   */
  private int mSequenceLineID = 1000;
  private List<TraceLocation> mTraceList;
  /**
   * Cache for the info window: the event whose address was last requested, and the formatted
   * address returned for it.
   */
  private TrackEvent lastPosition;
  private String lastAddress;
  List<Position> positionList;
  List<TrackEvent> hwtList;
  List<TrackEvent> ttcList;
  List<TrackEvent> lcwList;
  List<TrackEvent> raccList;
  List<TrackEvent> rslowList;
  List<TrackEvent> trunList;
  List<TrackEvent> fatigueDrivingList;
  private String startTime;
  private String endTime;
  /**
   * Markers currently on the map for each event category, one list per category; removeMarker
   * takes markers off the map and empties the matching list.
   */
  List<Marker> hwtMarkList = new ArrayList<>();
  List<Marker> ttcMarkList = new ArrayList<>();
  List<Marker> ldwMarkList = new ArrayList<>();
  List<Marker> raccMarkList = new ArrayList<>();
  List<Marker> rslowMarkList = new ArrayList<>();
  List<Marker> trunMarkList = new ArrayList<>();
  List<Marker> fatigueDrivingMarkList = new ArrayList<>();
  private Marker curMarker;
  private Context mContext;
  private AMap mMap;
  /**
   * Address view from the most recently inflated info window; the geocoding callback writes into
   * whichever view was stored last.
   */
  private TextView tvAddress;
  private GeocodeSearch geocoderSearch;
  private String addressName = "";
  /**
   * Category currently shown by addMarker; -1 matches no case in removeMarker, so the first call
   * removes nothing.
   */
  private int curType = -1;

  /**
   * startTime and endTime stay null when the trip has no travel data, and the start and end info
   * windows then show an empty date.
   */
  public AMapPlay(AMap map, TrackDetail data, Context context) {
    mMap = map;
    mContext = context;
    positionList = data.getTravelGps().getGpsPosition();
    hwtList = data.getTravelAdas().getFcw1List();
    ttcList = data.getTravelAdas().getFcw2List();
    lcwList = data.getTravelAdas().getLdwList();
    raccList = data.getTravelAdas().getJ1List();
    rslowList = data.getTravelAdas().getJ2List();
    trunList = data.getTravelAdas().getJ3List();
    fatigueDrivingList = data.getTravelAdas().getFatigueList();
    if (data.getTravelData() != null) {
      startTime = data.getTravelData().getStartTime();
      endTime = data.getTravelData().getEndTime();
    }
    map.setOnMarkerClickListener(this);
    map.setInfoWindowAdapter(this);
    map.setOnMapClickListener(this);
    geocoderSearch = new GeocodeSearch(mContext);
    geocoderSearch.setOnGeocodeSearchListener(this);
    // Drawing runs last, after the listeners are registered.
    drawHistoryLine();
  }

  /**
   * Fills the start or end info window. A new reverse-geocode request is sent only when the tapped
   * event differs from the previous one by equals; otherwise the cached address is shown at once.
   */
  private void showPointDetail(Marker marker, View view) {
    ImageView ivName = (ImageView) view.findViewById(R.id.iv_event_name);
    TextView tvName = (TextView) view.findViewById(R.id.tv_event_name);
    TextView tvDate = (TextView) view.findViewById(R.id.tv_event_date);
    tvAddress = (TextView) view.findViewById(R.id.tv_event_address);
    TrackEvent position = (TrackEvent) marker.getObject();
    if (!position.equals(lastPosition)) {
      lastPosition = position;
      // Passes the raw stored coordinates; geocoding converts them itself, so they must not be
      // converted here.
      geocoding(new LatLng(position.getLatitude(), position.getLongitude()));
    } else {
      tvAddress.setText(lastAddress);
    }
    // The time string is parsed as epoch milliseconds; a null time gives an empty date.
    String date = position.getTime() == null ? ""
            : TimeUtils.timeFormat(Long.valueOf(position.getTime()));
    tvDate.setText(date);
    int type = position.getEventType();
    // Only the start and end types set a label and icon; the info window is built for no other
    // type.
    switch (type) {
      case Constant.TRACK_EVENT_TYPE_START:
        tvName.setText(R.string.start_point);
        ivName.setImageResource(R.mipmap.ic_dot_green);
        break;
      case Constant.TRACK_EVENT_TYPE_END:
        tvName.setText(R.string.end_point);
        ivName.setImageResource(R.mipmap.ic_dot_red);
        break;
    }
  }

  /**
   * Chooses the dialog by event type. A TTC event with at least one file opens EventTtcDialog; a
   * TTC event with no files falls through to EventFcwDialog with HWT events. Start and end markers
   * match no branch and open no dialog.
   */
  private void showEventDetail(Marker marker) {
    TrackEvent position = (TrackEvent) marker.getObject();
    if (position != null) {
      if (position.getEventType() == Constant.TRACK_EVENT_TYPE_TTC && position.getEventFiles().size() > 0) {
        new EventTtcDialog(mContext, position).showDialog();
      } else if (position.getEventType() == Constant.TRACK_EVENT_TYPE_HWT || position.getEventType() == Constant.TRACK_EVENT_TYPE_TTC) {
        new EventFcwDialog(mContext, position).showDialog();
      } else if (position.getEventType() == Constant.TRACK_EVENT_TYPE_LDW) {
        new EventLdwDialog(mContext, position).showDialog();
      } else if (position.getEventType() == Constant.TRACK_EVENT_TYPE_JIJIASU || position.getEventType() ==
              Constant.TRACK_EVENT_TYPE_JIJIANSU ||
              position.getEventType() == Constant.TRACK_EVENT_TYPE_JIZHUANWAN) {
        new EventHaDialog(mContext, position).showDialog();
      } else if (position.getEventType() == Constant.TRACK_EVENT_TYPE_FATIGUE_DRIVING) {
        new FatigueDrivingDialog(mContext, position).showDialog();
      }
    }
  }
  /**
   * Converts the GPS points to trace locations, registers a TraceOverlay under the fixed line id,
   * fits the camera to the raw points, and asks LBSTraceClient for a processed trace; results come
   * back through onTraceProcessing, onFinished or onRequestFailed. With no points nothing is
   * requested.
   */
  private void traceGrasp() {
    if (positionList.size() >= 1) {
      mTraceList = AMapServicesUtil.parseLocationsData(positionList);
      TraceOverlay mTraceOverlay = new TraceOverlay(mMap);
      mOverlayList.put(mSequenceLineID, mTraceOverlay);
      List<LatLng> mapList = traceLocationToMap(mTraceList);
      mTraceOverlay.setProperCamera(mapList);
      LBSTraceClient.getInstance(mContext.getApplicationContext()).queryProcessedTrace
              (mSequenceLineID, mTraceList, 2, this);
    }

  }

  /**
   * Draws the route from the GPS points; with an empty list nothing is drawn or framed.
   */
  private void drawHistoryLine() {
    if (positionList.size() >= 1) {
      Vector<LatLng> latlngList = new Vector<>();
      for (Position point : positionList) {
        // Each stored point is converted before drawing; the marker objects below keep the
        // unconverted values.
        latlngList.add(AMapCorrectionUtils.convertAMap(mContext, new LatLng(point.getLatitude(),
                point.getLongitude())));
      }
      LatLng mapStart = latlngList.get(0);
      LatLng mapEnd = latlngList.get(latlngList.size() - 1);
      // The camera is framed on the start, the end and the point halfway along the route by
      // distance, not on every point, so a route that loops outside these three points may fall
      // partly off screen.
      LatLng mapCenter = latlngList.get(getCenter(latlngList));
      LatLngBounds.Builder builder = new LatLngBounds.Builder();
      LatLngBounds bounds = builder
              .include(mapStart)
              .include(mapEnd)
              .include(mapCenter)
              .build();
      // 150 is the padding, in pixels, kept between the bounds and the map edge.
      mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
      int mapStartIcon = R.mipmap.ic_map_start;
      int mapEndIcon = R.mipmap.ic_map_end;
      // English-language builds use the English start and end icons.
      if (!Utils.isChinese()) {
        mapStartIcon = R.mipmap.ic_map_start_en;
        mapEndIcon = R.mipmap.ic_map_end_en;
      }
      Marker startMarker = mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory
              .fromResource(mapStartIcon)).position(mapStart).title(""));
      Marker endMarker = mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory
              .fromResource(mapEndIcon)).position(mapEnd).title(""));
      //起始点
      TrackEvent startPos = new TrackEvent();
      startPos.setLatitude(positionList.get(0).getLatitude());
      startPos.setLongitude(positionList.get(0).getLongitude());
      startPos.setEventType(Constant.TRACK_EVENT_TYPE_START);
      startPos.setTime(startTime);
      startMarker.setObject(startPos);
      //终点
      TrackEvent endPos = new TrackEvent();
      endPos.setLatitude(positionList.get(positionList.size() - 1).getLatitude());
      endPos.setLongitude(positionList.get(positionList.size() - 1).getLongitude());
      endPos.setEventType(Constant.TRACK_EVENT_TYPE_END);
      endPos.setTime(endTime);
      endMarker.setObject(endPos);

      PolylineOptions optionPline = new PolylineOptions();
      mMap.addPolyline(optionPline.addAll(latlngList)
              .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.map_alr_night))
              .width(20)
              .geodesic(true)
              .setUseTexture(true));
    }
  }

  /**
   * Types 0 to 6 map to the seven event lists. Removing the previous category first keeps one
   * category on the map; an unknown type still becomes curType but draws nothing.
   */
  public void addMarker(int type) {
    removeMarker(curType);
    curType = type;
    switch (type) {
      case 0:
        setHwtMarker(hwtList, R.mipmap.ic_adas_hwt_mark);
        break;
      case 1:
        setTtcMarker(ttcList, R.mipmap.ic_adas_ttc_mark);
        break;
      case 2:
        setLcwMarker(lcwList, R.mipmap.ic_adas_ldw_mark);
        break;
      case 3:
        setAccMarker(raccList, R.mipmap.ic_adas_ha_mark);
        break;
      case 4:
        setLowMarker(rslowList, R.mipmap.ic_adas_hd_mark);
        break;
      case 5:
        setTrunMarker(trunList, R.mipmap.ic_adas_hc_mark);
        break;
      case 6:
        setFatigueDrivingMarker(fatigueDrivingList, R.mipmap.ic_fatigue_driving_mark);
        break;
    }
  }

  /**
   * Takes a category's markers off the map and empties its list so a later addMarker does not
   * stack duplicates; unknown types, including -1, do nothing.
   */
  public void removeMarker(int type) {
    switch (type) {
      case 0:
        for (Marker marker : hwtMarkList) {
          marker.remove();
        }
        hwtMarkList.clear();
        break;
      case 1:
        for (Marker marker : ttcMarkList) {
          marker.remove();
        }
        ttcMarkList.clear();
        break;
      case 2:
        for (Marker marker : ldwMarkList) {
          marker.remove();
        }
        ldwMarkList.clear();
        break;
      case 3:
        for (Marker marker : raccMarkList) {
          marker.remove();
        }
        raccMarkList.clear();
        break;
      case 4:
        for (Marker marker : rslowMarkList) {
          marker.remove();
        }
        rslowMarkList.clear();
        break;
      case 5:
        for (Marker marker : trunMarkList) {
          marker.remove();
        }
        trunMarkList.clear();
        break;
      case 6:
        for (Marker marker : fatigueDrivingMarkList) {
          marker.remove();
        }
        fatigueDrivingMarkList.clear();
        break;
    }
  }

  /**
   * Each set*Marker method follows the same pattern: convert the stored coordinates, add a marker,
   * overwrite the event's type with its category, attach the event and record the marker. The type
   * is written into the shared TrackEvent itself, because showEventDetail dispatches on it.
   */
  private void setHwtMarker(List<TrackEvent> list, int iconId) {
    for (TrackEvent position : list) {
      LatLng latLng = AMapCorrectionUtils.convertAMap(mContext, new LatLng(position.getLatitude(),
              position
                      .getLongitude()));
      Marker marker = mMap.addMarker(new MarkerOptions().icon
              (BitmapDescriptorFactory.fromResource(iconId)).position(latLng));
      position.setEventType(Constant.TRACK_EVENT_TYPE_HWT);
      marker.setObject(position);
      hwtMarkList.add(marker);
    }
  }

  private void setLcwMarker(List<TrackEvent> list, int iconId) {
    for (TrackEvent position : list) {
      LatLng latLng = AMapCorrectionUtils.convertAMap(mContext, new LatLng(position.getLatitude(),
              position
                      .getLongitude()));
      Marker marker = mMap.addMarker(new MarkerOptions().icon
              (BitmapDescriptorFactory.fromResource(iconId)).position(latLng));
      position.setEventType(Constant.TRACK_EVENT_TYPE_LDW);
      marker.setObject(position);
      ldwMarkList.add(marker);
    }
  }

  /**
   * Icon depends on the number of attached files: none keeps the default icon, exactly one uses
   * the video icon, two or more use the image icon.
   */
  private void setTtcMarker(List<TrackEvent> list, int iconId) {
    for (TrackEvent position : list) {
      int icon = iconId;
      if (position.getEventFiles().size() > 0) {
        if (position.getEventFiles().size() == 1) {
          icon = R.mipmap.ic_adas_ttc_video_mark;
        } else {
          icon = R.mipmap.ic_adas_ttc_image_mark;
        }
      }
      LatLng latLng = AMapCorrectionUtils.convertAMap(mContext, new LatLng(position.getLatitude(),
              position
                      .getLongitude()));
      Marker marker = mMap.addMarker(new MarkerOptions().icon
              (BitmapDescriptorFactory.fromResource(icon)).position(latLng));
      position.setEventType(Constant.TRACK_EVENT_TYPE_TTC);
      marker.setObject(position);
      ttcMarkList.add(marker);
    }
  }

  private void setAccMarker(List<TrackEvent> list, int iconId) {
    for (TrackEvent
            position : list) {
      LatLng latLng = AMapCorrectionUtils.convertAMap(mContext, new LatLng(position.getLatitude(),
              position
                      .getLongitude()));
      Marker marker = mMap.addMarker(new MarkerOptions().icon
              (BitmapDescriptorFactory.fromResource(iconId)).position(latLng));
      position.setEventType(Constant.TRACK_EVENT_TYPE_JIJIASU);
      marker.setObject(position);
      raccMarkList.add(marker);
    }
  }

  private void setLowMarker(List<TrackEvent> list, int iconId) {
    for (TrackEvent position : list) {
      LatLng latLng = AMapCorrectionUtils.convertAMap(mContext, new LatLng(position.getLatitude(),
              position
                      .getLongitude()));
      Marker marker = mMap.addMarker(new MarkerOptions().icon
              (BitmapDescriptorFactory.fromResource(iconId)).position(latLng));
      position.setEventType(Constant.TRACK_EVENT_TYPE_JIJIANSU);
      marker.setObject(position);
      rslowMarkList.add(marker);
    }
  }

  private void setTrunMarker(List<TrackEvent> list, int iconId) {
    for (TrackEvent position : list) {
      LatLng latLng = AMapCorrectionUtils.convertAMap(mContext, new LatLng(position.getLatitude(),
              position
                      .getLongitude()));
      Marker marker = mMap.addMarker(new MarkerOptions().icon
              (BitmapDescriptorFactory.fromResource(iconId)).position(latLng));
      position.setEventType(Constant.TRACK_EVENT_TYPE_JIZHUANWAN);
      marker.setObject(position);
      trunMarkList.add(marker);
    }
  }

  private void setFatigueDrivingMarker(List<TrackEvent> list, int iconId) {
    for (TrackEvent position : list) {
      LatLng latLng = AMapCorrectionUtils.convertAMap(mContext, new LatLng(position.getLatitude(),
              position
                      .getLongitude()));
      Marker marker = mMap.addMarker(new MarkerOptions().icon
              (BitmapDescriptorFactory.fromResource(iconId)).position(latLng));
      position.setEventType(Constant.TRACK_EVENT_TYPE_FATIGUE_DRIVING);
      marker.setObject(position);
      fatigueDrivingMarkList.add(marker);
    }
  }

  /**
   * Distance in metres from Location.distanceBetween, which writes the distance into the first
   * element of the result array.
   */
  private double calDistance(double perLan, double perLon, double lan, double lon) {
    float[] floats = new float[1];
    Location.distanceBetween(perLan, perLon, lan, lon, floats);
    return floats[0];
  }

  // Index of the point at which the accumulated track distance reaches half of the total.
  private int getCenter(List<LatLng> polys) {
    // With fewer than two points there is no segment to measure, so the first point is the centre.
    if (polys.size() < 2) {
      return 0;
    }
    List<Double> distances = new LinkedList<Double>();
    double distance = 0;
    LatLng START = polys.get(0);
    LatLng NEXT = polys.get(1);
    // distances[i] is the cumulative length up to point i + 1. For segment lengths 1, 1 and 2 the
    // list is [1, 2, 4].
    for (int i = 1; i < polys.size(); i++) {
      NEXT = polys.get(i);
      distance += calDistance(START.latitude, START.longitude, NEXT.latitude, NEXT.longitude);
      distances.add(distance);
      START = NEXT;
    }
    // Continuing the example, the total is 4 and half is 2. distances[1] is the first value at or
    // above 2, so point 2 (the third point) is returned.
    double halfDistance = distance / 2;
    for (int i = 0; i < distances.size(); i++) {
      if (distances.get(i) >= halfDistance) {
        return i + 1;
      }
    }
    return 0;
  }

  /**
   * Builds a custom window only for start and end markers; for anything else it returns null,
   * deferring to getInfoContents, which also returns null.
   */
  @Override
  public View getInfoWindow(Marker marker) {
    View view = null;
    TrackEvent position = (TrackEvent) marker.getObject();
    if (position != null) {
      int type = (position).getEventType();
      if (type == Constant.TRACK_EVENT_TYPE_START || type == Constant.TRACK_EVENT_TYPE_END) {
        view = LayoutInflater.from(mContext).inflate(
                R.layout.view_map_infowindow, null);
        showPointDetail(marker, view);
      }
    }
    return view;
  }

  @Override
  public View getInfoContents(Marker marker) {
    return null;
  }

  /**
   * Reverse geocoding within a 200-metre radius. The result arrives asynchronously in
   * onRegeocodeSearched.
   */
  private void geocoding(LatLng latLng) {
    latLng = AMapCorrectionUtils.convertAMap(mContext, latLng);
    LatLonPoint latLonPoint = AMapUtil.convertToLatLonPoint(latLng);
    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
    geocoderSearch.getFromLocationAsyn(query);
  }

  @Override
  public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
    if (rCode == AMapException.CODE_AMAP_SUCCESS) {
      if (result != null && result.getRegeocodeAddress() != null
              && result.getRegeocodeAddress().getFormatAddress() != null) {
        addressName = "    " + result.getRegeocodeAddress().getFormatAddress();
        tvAddress.setText(addressName);
        lastAddress = addressName;
      }
    } else {
      lastAddress = "    " + mContext.getString(R.string.nofind_address);
      tvAddress.setText(UIUtils.getString(R.string.nofind_address));
    }
  }

  /**
   * Forward geocoding is never requested here, so this callback has nothing to do.
   */
  @Override
  public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
  }

  /**
   * Hides the previous marker's window first. Markers with an attached event open their dialog and
   * return false, so the map's default handling, including any info window, still runs. Markers
   * without an object are consumed by returning true.
   */
  @Override
  public boolean onMarkerClick(Marker marker) {
    if (curMarker != null && curMarker.isInfoWindowShown()) {
      curMarker.hideInfoWindow();
    }
    TrackEvent position = (TrackEvent) marker.getObject();
    if (position != null) {
      curMarker = marker;
      showEventDetail(marker);
      return false;
    }
    return true;
  }

  @Override
  public void onMapClick(LatLng latLng) {
    if (curMarker != null && curMarker.isInfoWindowShown()) {
      curMarker.hideInfoWindow();
    }
  }

  @Override
  public void onRequestFailed(int lineID, String errorMsg) {
    T.showShort(mContext, errorMsg);
  }

  @Override
  public void onTraceProcessing(int lineID, int index, List<LatLng> segments) {
    if (segments != null) {
      if (mOverlayList.containsKey(lineID)) {
        TraceOverlay overlay = mOverlayList.get(lineID);
        overlay.add(segments);
      }
    }
  }

  @Override
  public void onFinished(int lineID, List<LatLng> linepoints, int distance, int waitingtime) {
    if (linepoints != null && linepoints.size() >= 1) {
      if (mOverlayList.containsKey(lineID)) {
        LatLng mapStart = linepoints.get(0);
        LatLng mapEnd = linepoints.get(linepoints.size() - 1);
        int mapStartIcon = R.mipmap.ic_map_start;
        int mapEndIcon = R.mipmap.ic_map_end;
        if (!Utils.isChinese()) {
          mapStartIcon = R.mipmap.ic_map_start_en;
          mapEndIcon = R.mipmap.ic_map_end_en;
        }
        Marker startMarker = mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory
                .fromResource(mapStartIcon)).position(mapStart).title(""));
        Marker endMarker = mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory
                .fromResource(mapEndIcon)).position(mapEnd).title(""));
        //起始点
        TrackEvent startPos = new TrackEvent();
        startPos.setLatitude(positionList.get(0).getLatitude());
        startPos.setLongitude(positionList.get(0).getLongitude());
        startPos.setEventType(Constant.TRACK_EVENT_TYPE_START);
        startPos.setTime(startTime);
        startMarker.setObject(startPos);
        //终点
        TrackEvent endPos = new TrackEvent();
        endPos.setLatitude(positionList.get(positionList.size() - 1).getLatitude());
        endPos.setLongitude(positionList.get(positionList.size() - 1).getLongitude());
        endPos.setEventType(Constant.TRACK_EVENT_TYPE_END);

        endPos.setTime(endTime);
        endMarker.setObject(endPos);
      }
    }
  }
  /**
   * Copies the coordinates of each trace location into a LatLng with no conversion, keeping the
   * same order.
   */
  public List<LatLng> traceLocationToMap(List<TraceLocation> traceLocationList) {
    List<LatLng> mapList = new ArrayList<LatLng>();
    LatLng latlng;
    for (TraceLocation location : traceLocationList) {
      latlng = new LatLng(location.getLatitude(), location.getLongitude());
      mapList.add(latlng);
    }
    return mapList;
  }

}
