/*
 * Tests finding the car through the AMap and Google Maps versions of the find-car screen, its
 * presenter, the photo history and the photo viewer, against FindCarServer and the backend. setUp
 * logs in, starts and then resets FindCarServer, joins the device's Wi-Fi, grants location and
 * storage permissions, and fixes the phone's last GPS position. closeScreens closes everything
 * through Screens afterwards. Shared helpers: click() taps and then drains the main looper;
 * openFindCar() waits for both route endpoints; keepPhotos() writes FindHistory rows and image
 * files straight into the DAO; drawn() scans a rendered map for a colour.
 */
package com.dorderel.gaodeditu.ui.activity.findcar;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.data.entity.Position;
import com.dorderel.gaodeditu.data.entity.greendao.FindHistory;
import com.dorderel.gaodeditu.data.enums.RouteMode;
import com.dorderel.gaodeditu.greendao.FindHistoryDao;
import com.dorderel.gaodeditu.greendao.UserInfoDao;
import com.dorderel.gaodeditu.mvp.presenter.NearFindCarPresenter;
import com.dorderel.gaodeditu.mvp.view.INearFindCarView;
import com.dorderel.gaodeditu.ui.activity.MainActivity;
import com.dorderel.gaodeditu.ui.activity.account.Screens;
import com.dorderel.gaodeditu.utils.AMapCorrectionUtils;
import com.dorderel.gaodeditu.utils.AMapUtil;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.findcar.FindCarServer;

import static com.dorderel.gaodeditu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Find my car (I1-I5) against the find-car WebSocket and backend stand-ins: the seeded user's
 * device 861000000000001 (did 1001), whose car the stand-ins park where its latest trip ended.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FindCarTest {

    /** The car's GPS position (end of the device's latest trip in stubs/backend/data.json). */
    private static final LatLng CAR = new LatLng(39.912882, 116.4413);
    /**
     * The tag the screen puts on the photo marker once the photo is on the map.
     */
    private static final String MAKER_IMAGE = "maker_object_image";
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = MainApplication.getContext();
        TestSupport.enableClicks();
        TestSupport.login();
        // Starting before resetting means the reset clears car state changed by an earlier test,
        // such as the offline or failure flags.
        FindCarServer.start();
        FindCarServer.reset();
        // MainActivity opens find-car only on the device's Wi-Fi, which makes it the current device
        TestSupport.joinWifi("Nicigo_0001");
        // Failing here points at the Wi-Fi setup rather than at the find-car code.
        assertTrue(NetUtil.isConnectWifiNicigo(context));
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // the phone, about 290 m north of the car
        phoneAt(39.9155, 116.4413);
    }

    /**
     * Enables the GPS provider and stores a last known fix at the given point, with 20 m accuracy
     * and the current time. The screen then finds this point as the phone's position.
     */
    private void phoneAt(double latitude, double longitude) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setAccuracy(20);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** The screens a test opened close after it (their sockets and subscriptions too). */
    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    private NearFindCarActivity openFindCar() {
        NearFindCarActivity activity = Screens.openFocused(NearFindCarActivity.class, null);
        // The car's point and the phone's point arrive separately and asynchronously; routing and
        // assertions need both.
        waitFor(() -> activity.mEndPoint != null && activity.mStartPoint != null);
        return activity;
    }

    private String text(int res) {
        return context.getString(res);
    }

    @Test
    public void findsTheCarAndRoutesToIt() {
        // the home's button opens the screen for the device whose Wi-Fi the phone is on
        MainActivity home = Screens.open(MainActivity.class);
        Screens.tap(home, R.id.btn_find_car);
        NearFindCarActivity activity = Screens.openFocused(NearFindCarActivity.class,
                Screens.started(home, NearFindCarActivity.class));
        waitFor(() -> activity.mEndPoint != null && activity.mStartPoint != null);
        // on the first visit a tip explains the screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_content) != null);
        // the car's GPS position, shown in AMap's coordinates
        LatLng car = AMapCorrectionUtils.convertAMap(context, CAR);
        assertEquals(car.latitude, activity.endMarker.getPosition().latitude, 1e-9);
        assertEquals(car.longitude, activity.endMarker.getPosition().longitude, 1e-9);

        click(activity.btnFindCar);
        waitFor(() -> activity.llRoute.getVisibility() == View.VISIBLE);
        // The distance is measured from where the screen recorded the phone. About 290 m keeps it
        // under 1000. The label is getFriendlyLength of that distance truncated to int.
        float distance = AMapUtils.calculateLineDistance(new LatLng(activity.pLatitude, activity.pLongitude), car);
        assertTrue(distance < 1000);
        assertEquals(AMapUtil.getFriendlyLength((int) distance), activity.tvRouteDistance.getText().toString());
        assertEquals(RouteMode.WALK, activity.routeMode);

        // a bus route only for a car more than 5 km away; driving is always offered
        clickTab(activity, 2);
        assertEquals(text(R.string.tip_too_close), ShadowToast.getTextOfLatestToast());
        assertEquals(RouteMode.WALK, activity.routeMode);
        String walking = activity.tvRouteDuration.getText().toString();
        clickTab(activity, 1);
        // The driving duration comes from a new route search, so the test waits for the text to
        // change rather than for a fixed value.
        waitFor(() -> !activity.tvRouteDuration.getText().toString().equals(walking));
        assertEquals(RouteMode.DRIVE, activity.routeMode);

        // hand-off to a navigation app: Baidu Map is missing, AMap is there
        click(activity.findViewById(R.id.tv_nav));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(text(R.string.tip_baidu_uninstall), ShadowToast.getTextOfLatestToast());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(context.getPackageManager()).installPackage(amap);
        click(activity.findViewById(R.id.tv_nav));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent nav = shadowOf(activity).getNextStartedActivity();
        assertTrue(nav.getDataString(), nav.getDataString().startsWith("androidamap://route"));
        assertEquals("com.autonavi.minimap", nav.getPackage());
    }

    @Test
    public void aShortDeviceSystemVersionGetsTheRightsTipInsteadOfACrash() {
        MainActivity home = Screens.open(MainActivity.class);
        List<Device> devices = Global.getValidDeviceList();
        // Every valid device gets this ROM version string. The tap then yields tip_rom_rights and
        // starts no activity.
        for (Device device : devices) device.setRomVersion("MCN0.RV.V3");
        // Setting the list back makes the change hold whether or not the getter returned the
        // stored list itself.
        Global.setValidDeviceList(devices);
        Screens.tap(home, R.id.btn_find_car);
        assertEquals(text(R.string.tip_rom_rights), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void wakesTheOfflineCarTakesItsPhotoAndKeepsIt() {
        // An offline car makes the photo request go through the wake step first.
        FindCarServer.car("1001").online = false;
        NearFindCarActivity activity = openFindCar();
        click(activity.btnFrontImage);
        // The history gets an id only once it is inserted into the DAO, which marks the end of the
        // photo steps.
        waitFor(() -> activity.findHistory != null && activity.findHistory.getId() != null);
        // showedToast checks whether each text appeared at any point, not the order in which the
        // texts appeared.
        for (int step : new int[]{R.string.device_status_offline, R.string.device_status_wake, R.string.tip_image_get,
                R.string.tip_image_get_success}) {
            assertTrue(text(step), ShadowToast.showedToast(text(step)));
        }
        assertEquals(View.GONE, activity.cvDeviceStatus.getVisibility());
        assertEquals(MAKER_IMAGE, activity.imageMarker.getObject());
        // the photo is saved and kept for the user and the device
        FindHistory kept = MainApplication.getInstance().getDaoSession().getFindHistoryDao().load(activity.findHistory.getId());
        assertEquals(FindCarServer.PHOTO_URL, kept.getFileUrl());
        assertEquals("861000000000001", kept.getSerNum());
        assertEquals(userId(), kept.getUId());
        assertTrue(new File(kept.getFilePath()).length() > 0);

        // deleting it in the history takes its marker off the map
        click(activity.findViewById(R.id.toolbar_btn_right_text));
        Intent history = shadowOf(activity).getNextStartedActivity();
        FindCarHistoryActivity list = Screens.openFocused(FindCarHistoryActivity.class, history);
        waitFor(() -> list.findHistoryList.size() == 1);
        click(list.tbBtnRightText);
        click(list.tbBtnLeftText);
        click(list.llToolBarContainer);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // The deletion in the history screen reaches the still-open find-car screen, which drops
        // its history, removes the marker, and leaves the file deleted.
        waitFor(() -> activity.findHistory == null);
        assertTrue(activity.imageMarker.isRemoved());
        assertFalse(new File(kept.getFilePath()).exists());
    }

    @Test
    public void aFailedPhotoOrWakeEndsTheStepsWithATip() {
        // The car's flags are changed between taps; each new tap goes through the whole sequence
        // again with the new flags.
        FindCarServer.Car car = FindCarServer.car("1001");
        car.photoFails = true;
        NearFindCarActivity activity = openFindCar();
        click(activity.btnFrontImage);
        waitFor(() -> ShadowToast.showedToast(text(R.string.tip_image_get_failed)));
        assertEquals(View.GONE, activity.cvDeviceStatus.getVisibility());

        // the next tap asks again: this time the car is asleep and can't be woken
        car.online = false;
        car.wakeFails = true;
        click(activity.btnFrontImage);
        waitFor(() -> ShadowToast.showedToast(text(R.string.tip_getup_error)));
        assertEquals(View.GONE, activity.cvDeviceStatus.getVisibility());
        // After both failures no history is held or stored.
        assertNull(activity.findHistory);
        assertEquals(0, MainApplication.getInstance().getDaoSession().getFindHistoryDao().count());
    }

    @Test
    public void findsTheCarAbroadOnGoogleMaps() {
        // This status is static, so the finally block puts back SERVICE_MISSING for the other
        // tests.
        GooglePlayServicesUtil.setPlayServicesStatus(ConnectionResult.SUCCESS);
        // About 3 km north of the car.
        phoneAt(39.94, 116.4413);
        try {
            NearFindCarGmapActivity activity = Screens.openFocused(NearFindCarGmapActivity.class, null);
            // the position from the backend (apkTakePhotos), the photo pushed over the push WebSocket
            // (Picasso hands its results over after a delay: the clock has to move)
            waitFor(() -> {
                // Each poll advances the clock 100 ms so delayed image results get delivered.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return activity.mEndPoint != null && activity.cvFrontCard.getVisibility() == View.VISIBLE
                        && activity.ivFrontImg.getDrawable() != null;
            });
            // This screen keeps the raw GPS point, with no AMap conversion.
            assertEquals(CAR.latitude, activity.mEndPoint.latitude, 1e-9);
            assertEquals(CAR.longitude, activity.mEndPoint.longitude, 1e-9);
            assertEquals(View.VISIBLE, activity.ivBigImg.getVisibility());

            // a walking route from the phone (3 km away), drawn in the route colour
            waitFor(() -> activity.mStartPoint != null);
            int route = context.getResources().getColor(R.color.blue_light);
            // No pixel has the route colour before the tap, so the later match shows the route was
            // drawn by the tap.
            assertFalse(drawn(activity.mapView, route));
            click(activity.findViewById(R.id.btn_find_car));
            waitFor(() -> drawn(activity.mapView, route));
        } finally {
            GooglePlayServicesUtil.setPlayServicesStatus(ConnectionResult.SERVICE_MISSING);
        }
    }

    @Test
    public void theBackendsFindCarErrorsBecomeTips() {
        List<String> errors = new ArrayList<>();
        // The presenter is attached directly to a view that only records errors. Device 1002's
        // backend error must become tip_no_sim.
        NearFindCarPresenter presenter = new NearFindCarPresenter(context);
        presenter.onAttach(new INearFindCarView() {
            public void showError(String errorMsg) {
                errors.add(errorMsg);
            }

            public void showLatLng(Position latLng) {
            }
        });
        presenter.getCarLatLng("1002");
        waitFor(() -> !errors.isEmpty());
        assertEquals(text(R.string.tip_no_sim), errors.get(0));
    }

    /**
     * Renders the view into an ARGB_8888 bitmap and compares every second pixel of every second
     * row, a quarter of them, for an exact colour match. Only strokes at least two pixels wide in
     * both directions are sure to be found, and antialiased edges never match.
     */
    private static boolean drawn(View view, int color) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                if (bitmap.getPixel(x, y) == color) return true;
            }
        }
        return false;
    }

    @Test
    public void historyPagesTwentyAtATimeAndDeletesTheCheckedPhotos() throws Exception {
        // 21 photos of device 861000000000001 plus one of 861000000000002 are stored, 22 rows in
        // all. Only the first device's photos are listed.
        List<FindHistory> kept = keepPhotos(21);
        FindCarHistoryActivity activity = Screens.openFocused(FindCarHistoryActivity.class, null);
        // The first page holds 20, newest first, so the newest kept photo (index 20) is on top.
        waitFor(() -> activity.findHistoryList.size() == 20);
        assertEquals(kept.get(20), activity.findHistoryList.get(0));
        // the list's end asks for the next page
        activity.recyclerView.scrollToPosition(20);
        waitFor(() -> activity.findHistoryList.size() == 21);
        assertEquals(kept.get(0), activity.findHistoryList.get(20));

        click(activity.tbBtnRightText);
        click(activity.llToolBarContainer);
        // Tapping the container with nothing checked only gives a tip.
        assertEquals(text(R.string.tip_delete_select), ShadowToast.getTextOfLatestToast());
        activity.recyclerView.scrollToPosition(0);
        // After scrolling to the top, rows 0 and 1 are kept.get(20) and kept.get(19).
        click(row(activity.recyclerView, 0));
        click(row(activity.recyclerView, 1));
        click(activity.llToolBarContainer);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> activity.findHistoryList.size() == 19);
        assertEquals(text(R.string.video_delete_success), ShadowToast.getTextOfLatestToast());
        FindHistoryDao dao = MainApplication.getInstance().getDaoSession().getFindHistoryDao();
        assertNull(dao.load(kept.get(20).getId()));
        assertNull(dao.load(kept.get(19).getId()));
        // The 19 remaining photos of this device plus the other device's one.
        assertEquals(19 + 1, dao.count());
        // A deleted row's file is removed, while the unchecked rows' files stay.
        assertFalse(new File(kept.get(20).getFilePath()).exists());
        assertTrue(new File(kept.get(18).getFilePath()).exists());
        assertEquals(View.VISIBLE, activity.tbBtnRightText.getVisibility());
    }

    @Test
    public void viewerShowsThePhotoOnScreenAndSharesIt() throws Exception {
        keepPhotos(3);
        FindCarHistoryActivity list = Screens.openFocused(FindCarHistoryActivity.class, null);
        waitFor(() -> list.findHistoryList.size() == 3);
        click(row(list.recyclerView, 1));
        FindCarImageActivity viewer = Screens.openFocused(FindCarImageActivity.class, shadowOf(list).getNextStartedActivity());
        // The pager opens at the tapped row's position.
        assertEquals(1, viewer.mPager.getCurrentItem());
        assertEquals(list.findHistoryList.get(1).getAddress(), viewer.tvAddress.getText().toString());
        // a thumbnail turns the pager, and the date and address follow
        click(item(viewer.recyclerView, 2));
        FindHistory shown = list.findHistoryList.get(2);
        assertEquals(2, viewer.mPager.getCurrentItem());
        assertEquals(TimeUtils.timeFormat(shown.getDateTime()) + ", " + TimeUtils.formatWeek(shown.getDateTime()),
                viewer.tvDate.getText().toString());
        assertEquals(shown.getAddress(), viewer.tvAddress.getText().toString());

        // sharing offers the platforms and shares the photo on screen
        click(viewer.findViewById(R.id.toolbar_btn_right_text));
        // The share dialog's content starts with a grid of platforms. Its first entry's view is
        // built and tapped, and Platform.lastShared holds the parameters that were shared.
        GridView platforms = (GridView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        click(platforms.getAdapter().getView(0, null, platforms));
        assertEquals(shown.getFilePath(), Platform.lastShared.get("imagePath"));
    }

    /** Photos kept as the find-car screen keeps them, oldest first (and one of another device). */
    private List<FindHistory> keepPhotos(int count) throws Exception {
        // The path is resolved against the test's working directory.
        byte[] photo = java.nio.file.Files.readAllBytes(new File("stubs/backend/files/findcar_front.jpg").toPath());
        FindHistoryDao dao = MainApplication.getInstance().getDaoSession().getFindHistoryDao();
        List<FindHistory> kept = new ArrayList<>();
        // Dates start count days before now and step one day (86400 s) per row. With count 21, i
        // runs 0 to 21 and the last row falls at the current time. That last row belongs to the
        // other device, so it is not returned and the returned list runs oldest first.
        long time = TimeUtils.time() - count * 86400L;
        for (int i = 0; i <= count; i++) {
            FindHistory history = new FindHistory();
            history.setUId(userId());
            history.setAddress("    No. " + i + " Jianguo Road, Beijing");
            history.setLatitude(CAR.latitude);
            history.setLongitude(CAR.longitude);
            history.setFileUrl(FindCarServer.PHOTO_URL);
            // time + i differs for each i, so each row gets its own file.
            File file = new File(MainApplication.DIR_IMAGE, (time + i) + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(photo);
            }
            history.setFilePath(file.getPath());
            history.setDateTime(time + i * 86400L);
            history.setCreateTime(history.getDateTime());
            history.setSerNum(i < count ? "861000000000001" : "861000000000002");
            // insert returns the new row id, which is stored on the entity so tests can load rows
            // and compare them with the screen's list.
            history.setId(dao.insert(history));
            if (i < count) kept.add(history);
        }
        return kept;
    }

    private static View item(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets pending layout run. findViewHolderForAdapterPosition returns null for
        // a position that is not laid out, hence the scroll to the top before tapping rows 0 and
        // 1.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The tappable part of a history row. */
    private static View row(RecyclerView list, int position) {
        return ((ViewGroup) item(list, position)).getChildAt(0);
    }

    private Long userId() {
        // unique() expects one UserInfo row for the logged-in user's name.
        return MainApplication.getInstance().getDaoSession().getUserInfoDao().queryBuilder()
                .where(UserInfoDao.Properties.NicigoName.eq(Global.getUserName())).unique().getId();
    }

    private static void clickTab(NearFindCarActivity activity, int index) {
        // The tab layout's first child holds the tab views, indexed left to right.
        click(((ViewGroup) activity.tlRoute.getChildAt(0)).getChildAt(index));
    }

    /** A tap, then what it posts (ButterKnife takes taps again after a post). */
    private static void click(View view) {
        // Draining the looper after each tap runs whatever the tap posted before the next tap.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
