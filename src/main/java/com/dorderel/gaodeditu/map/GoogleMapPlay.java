/*
 * Draws a recorded trip on a GoogleMap and lets the caller show one category of driving-event
 * markers at a time. The constructor takes the GPS positions and six event lists from the
 * TrackDetail, registers this object as the map's marker-click, info-window and map-click handler,
 * then draws the route line and the start and end markers and moves the camera to them. addMarker
 * uses curType to remove the category shown before and then draws the new one. Every marker
 * carries its TrackEvent as its tag, and that event's type decides which dialog a click opens.
 * Only the start and end markers get the custom info window, which shows a geocoded address.
 */
package com.dorderel.gaodeditu.map;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.config.Constant;
import com.dorderel.gaodeditu.data.entity.Position;
import com.dorderel.gaodeditu.data.entity.TrackDetail;
import com.dorderel.gaodeditu.data.entity.TrackEvent;
import com.dorderel.gaodeditu.ui.dialog.EventFcwDialog;
import com.dorderel.gaodeditu.ui.dialog.EventHaDialog;
import com.dorderel.gaodeditu.ui.dialog.EventLdwDialog;
import com.dorderel.gaodeditu.ui.dialog.EventTtcDialog;
import com.dorderel.gaodeditu.utils.GoogleUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class GoogleMapPlay implements GoogleMap.InfoWindowAdapter, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener {
    private Context mContext;
    private GoogleMap mMap;
    /**
     * curMarker is the last clicked marker that has a tag; the next marker or map click uses it to
     * close that marker's open info window.
     */
    private Marker startMarker, endMarker, curMarker;
    /**
     * These stay null when the trip has no travel data, and showPointDetail then shows an empty
     * date.
     */
    private String startTime, endTime;
    List<Position> positionList;
    List<TrackEvent> hwtList, ttcList, ldwList, raccList, rslowList, trunList;
    /**
     * Each marker list holds the markers now on the map for one category; the matching setter
     * fills it and removeMarker empties it.
     */
    List<Marker> hwtMarkList = new ArrayList<>();
    List<Marker> ttcMarkList = new ArrayList<>();
    List<Marker> ldwMarkList = new ArrayList<>();
    List<Marker> raccMarkList = new ArrayList<>();
    List<Marker> rslowMarkList = new ArrayList<>();
    List<Marker> trunMarkList = new ArrayList<>();
    /**
     * Index 0 to 5 of the category now shown; -1 means none, and removeMarker ignores it because
     * no case matches.
     */
    private int curType = -1;

    public GoogleMapPlay(GoogleMap map, TrackDetail data, Context context) {
        mContext = context;
        mMap = map;
        positionList = data.getTravelGps().getGpsPosition();
        hwtList = data.getTravelAdas().getFcw1List();
        ttcList = data.getTravelAdas().getFcw2List();
        ldwList = data.getTravelAdas().getLdwList();
        raccList = data.getTravelAdas().getJ1List();
        rslowList = data.getTravelAdas().getJ2List();
        trunList = data.getTravelAdas().getJ3List();
        // Only the travel data is checked for null here; the GPS and ADAS parts are read directly.
        if (data.getTravelData() != null) {
            startTime = data.getTravelData().getStartTime();
            endTime = data.getTravelData().getEndTime();
        }
        // Every marker on this map now reaches the methods below, so a marker with no TrackEvent
        // tag must be handled by the null checks there.
        map.setOnMarkerClickListener(this);
        map.setInfoWindowAdapter(this);
        map.setOnMapClickListener(this);
        drawHistoryLine();
    }

    //点击mark点弹出弹框
    private void showPointDetail(Marker marker, View view) {
        // The view must come from view_map_infowindow, which getInfoWindow inflates and which
        // holds these three text views.
        TextView title = (TextView) view.findViewById(R.id.tv_event_name);
        TextView tvDate = (TextView) view.findViewById(R.id.tv_event_date);
        TextView tvPointName = (TextView) view.findViewById(R.id.tv_event_address);
        TrackEvent position = (TrackEvent) marker.getTag();
        // The address is looked up again each time the window is built, padded with four spaces,
        // and also saved on the event through setAddress.
        String name = "    " + GoogleUtils.geocodingAddress(position.getLatitude(), position.getLongitude());
        // The stored time is a string of a long value; Long.valueOf throws NumberFormatException
        // if it is not numeric, and a null time gives an empty date.
        String date = position.getTime() == null ? "" : TimeUtils.timeFormat(Long.valueOf(position.getTime()));
        tvDate.setText(date);
        int type = position.getEventType();
        // Only start and end types set a title, which matches the only types getInfoWindow passes
        // here.
        switch (type) {
            case Constant.TRACK_EVENT_TYPE_START:
                title.setText(R.string.start_point);
                break;
            case Constant.TRACK_EVENT_TYPE_END:
                title.setText(R.string.end_point);
                break;
        }
        tvPointName.setText(name);
        position.setAddress(name);
    }

    /**
     * The order of checks matters: a TTC event with at least one file opens EventTtcDialog, while
     * a TTC event with no files falls through to EventFcwDialog, shared with HWT. Start and end
     * types match no branch, so clicking them opens no dialog.
     */
    private void showEventDetail(Marker marker) {
        TrackEvent position = (TrackEvent) marker.getTag();
        if (position != null) {
            if (position.getEventType() == Constant.TRACK_EVENT_TYPE_TTC && position.getEventFiles().size() > 0) {
                new EventTtcDialog(mContext, position).showDialog();
            } else if (position.getEventType() == Constant.TRACK_EVENT_TYPE_TTC || position.getEventType() == Constant.TRACK_EVENT_TYPE_HWT) {
                new EventFcwDialog(mContext, position).showDialog();
            } else if (position.getEventType() == Constant.TRACK_EVENT_TYPE_LDW) {
                new EventLdwDialog(mContext, position).showDialog();
            } else if (position.getEventType() == Constant.TRACK_EVENT_TYPE_JIJIASU || position.getEventType() == Constant.TRACK_EVENT_TYPE_JIJIANSU || position.getEventType() == Constant.TRACK_EVENT_TYPE_JIZHUANWAN) {
                new EventHaDialog(mContext, position).showDialog();
            }
        }
    }

    private void drawHistoryLine() {
        // With an empty position list nothing is drawn and the start and end markers stay null.
        if (positionList.size() >= 1) {
            //画线
            Vector<LatLng> latlngList = new Vector<>();
            for (Position point : positionList) {
                latlngList.add(new LatLng(point.getLatitude(), point.getLongitude()));
            }

            LatLng mapStart = latlngList.get(0);
            LatLng mapEnd = latlngList.get(latlngList.size() - 1);
            // getCenter returns an index into latlngList, which is in the same order as
            // positionList.
            LatLng mapCenter = latlngList.get(getCenter(latlngList));

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // The camera bounds use only the start, end and distance midpoint, not every point, so
            // a route that bends far from these three can run past the 150 px padded view.
            builder.include(mapStart).include(mapEnd).include(mapCenter);
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150));

            //开始和结束点标注
            startMarker = mMap.addMarker(new MarkerOptions()
                    .position(mapStart)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_start_en))
                    .title(""));
            endMarker = mMap.addMarker(new MarkerOptions()
                    .position(mapEnd)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_end_en))
                    .title(""));

            // Start and end markers get new TrackEvents tagged START and END, so getInfoWindow and
            // showPointDetail can tell them apart and show the trip's start and end times.
            TrackEvent startPos = new TrackEvent();
            startPos.setLatitude(positionList.get(0).getLatitude());
            startPos.setLongitude(positionList.get(0).getLongitude());
            startPos.setEventType(Constant.TRACK_EVENT_TYPE_START);
            startPos.setTime(startTime);
            startMarker.setTag(startPos);
            TrackEvent endPos = new TrackEvent();
            endPos.setLatitude(positionList.get(positionList.size() - 1).getLatitude());
            endPos.setLongitude(positionList.get(positionList.size() - 1).getLongitude());
            endPos.setEventType(Constant.TRACK_EVENT_TYPE_END);
            endPos.setTime(endTime);
            endMarker.setTag(endPos);

            PolylineOptions optionPline = new PolylineOptions();
            mMap.addPolyline(optionPline.addAll(latlngList)
                    .color(mContext.getResources().getColor(R.color.blue_light))
                    .width(12f)
                    .geodesic(true));
        }
    }

    /**
     * Removing curType first keeps one category on the map: addMarker(1) then addMarker(3) removes
     * the TTC markers and then draws the rslow-less racc markers. Calling it twice with the same
     * type rebuilds that category's markers, and a type outside 0 to 5 only clears the current
     * one.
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
                setLcwMarker(ldwList, R.mipmap.ic_adas_ldw_mark);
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
        }
    }

    /**
     * This does not change curType, so a later addMarker removes the same type again, which does
     * nothing because its list is already empty.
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
        }
    }

    /**
     * Each event's type is set to match the list it came from, so the dialog picked on click
     * follows the category, not any type the event had before. The TrackEvent objects changed here
     * are the ones held by the TrackDetail.
     */
    private void setAccMarker(List<TrackEvent> list, int iconId) {
        for (TrackEvent position : list) {
            LatLng latLng = new LatLng(position.getLatitude(), position.getLongitude());
            Marker marker = mMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(iconId))
                    .position(latLng));
            position.setEventType(Constant.TRACK_EVENT_TYPE_JIJIASU);
            marker.setTag(position);
            raccMarkList.add(marker);
        }
    }

    /**
     * Same pattern as setAccMarker, with the event type set to JIJIANSU and markers kept in
     * rslowMarkList.
     */
    private void setLowMarker(List<TrackEvent> list, int iconId) {
        for (TrackEvent position : list) {
            LatLng latLng = new LatLng(position.getLatitude(), position.getLongitude());
            Marker marker = mMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(iconId))
                    .position(latLng));
            position.setEventType(Constant.TRACK_EVENT_TYPE_JIJIANSU);
            marker.setTag(position);
            rslowMarkList.add(marker);
        }
    }

    /**
     * Same pattern, tagging HWT events, which showEventDetail sends to EventFcwDialog.
     */
    private void setHwtMarker(List<TrackEvent> list, int iconId) {
        for (TrackEvent position : list) {
            LatLng latLng = new LatLng(position.getLatitude(), position.getLongitude());
            Marker marker = mMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(iconId)).position(latLng));
            position.setEventType(Constant.TRACK_EVENT_TYPE_HWT);
            marker.setTag(position);
            hwtMarkList.add(marker);
        }
    }

    /**
     * Same pattern, tagging LDW events for EventLdwDialog.
     */
    private void setLcwMarker(List<TrackEvent> list, int iconId) {
        for (TrackEvent position : list) {
            LatLng latLng = new LatLng(position.getLatitude(), position.getLongitude());
            Marker marker = mMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(iconId)).position(latLng));
            position.setEventType(Constant.TRACK_EVENT_TYPE_LDW);
            marker.setTag(position);
            ldwMarkList.add(marker);
        }
    }

    /**
     * The icon depends on the event's file count: 0 files keeps the given icon, exactly 1 uses the
     * video mark, and 2 or more use the image mark. So an event with 3 files shows the image mark.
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
            LatLng latLng = new LatLng(position.getLatitude(), position.getLongitude());
            Marker marker = mMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(icon)).position(latLng));
            position.setEventType(Constant.TRACK_EVENT_TYPE_TTC);
            marker.setTag(position);
            ttcMarkList.add(marker);
        }
    }

    /**
     * Same pattern, tagging JIZHUANWAN events, which share EventHaDialog with the two acceleration
     * types.
     */
    private void setTrunMarker(List<TrackEvent> list, int iconId) {
        for (TrackEvent position : list) {
            LatLng latLng = new LatLng(position.getLatitude(), position.getLongitude());
            Marker marker = mMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(iconId)).position(latLng));
            position.setEventType(Constant.TRACK_EVENT_TYPE_JIZHUANWAN);
            marker.setTag(position);
            trunMarkList.add(marker);
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View view = null;
        TrackEvent position = (TrackEvent) marker.getTag();
        if (position != null) {
            int type = position.getEventType();
            switch (type) {
                case Constant.TRACK_EVENT_TYPE_START:
                case Constant.TRACK_EVENT_TYPE_END:
                    view = LayoutInflater.from(mContext).inflate(R.layout.view_map_infowindow, null);
                    showPointDetail(marker, view);
                    break;
            }
        }
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Closing the earlier marker's window first keeps at most one custom info window open.
        if (curMarker != null && curMarker.isInfoWindowShown()) {
            curMarker.hideInfoWindow();
        }
        boolean flag;
        TrackEvent position = (TrackEvent) marker.getTag();
        if (position != null) {
            curMarker = marker;
            showEventDetail(marker);
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (curMarker != null && curMarker.isInfoWindowShown()) {
            curMarker.hideInfoWindow();
        }
    }

    /**
     * Location.distanceBetween writes the distance in meters to results[0]; the other slots it can
     * fill are not needed, so a one-element array is enough.
     */
    private double calDistance(double perLan, double perLon, double lan, double lon) {
        float[] results = new float[1];
        Location.distanceBetween(perLan, perLon, lan, lon, results);
        return results[0];
    }

    // Index of the point where the accumulated track distance first reaches half of the total
    private int getCenter(List<LatLng> polys) {
        // With zero or one point there is no segment to measure, so the first index is returned.
        if (polys.size() < 2) {
            return 0;
        }
        List<Double> distances = new LinkedList<>();
        double distance = 0;
        LatLng START = polys.get(0);
        LatLng NEXT = polys.get(1);
        // distances[k] is the running sum up to point k+1. For four points with segments 100, 300
        // and 50 m, distances is [100, 400, 450] and the half is 225, so this returns 2.
        for (int i = 2; i < polys.size(); i++) {
            distance += calDistance(START.latitude, START.longitude, NEXT.latitude, NEXT.longitude);
            distances.add(distance);
            START = NEXT;
            NEXT = polys.get(i);
        }
        // The loop ends before the last pair is measured, so the final segment is added here;
        // distances then has one entry for each segment.
        distance += calDistance(START.latitude, START.longitude, NEXT.latitude, NEXT.longitude);
        distances.add(distance);
        // If all points are the same, the total and the half are both 0, so the first entry
        // matches and the result is 1.
        double halfDistance = distance / 2;
        for (int i = 0; i < distances.size(); i++) {
            if (distances.get(i) >= halfDistance)
                return i + 1;
        }
        return 0;
    }
}
