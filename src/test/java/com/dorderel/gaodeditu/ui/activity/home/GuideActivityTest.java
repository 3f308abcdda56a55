/*
 * Robolectric tests of the app's start through GuideActivity, reached by resolving the launcher
 * intent. Each test sets the place names PlaceGeocoder returns, grants the location and storage
 * permissions, and sets a last-known GPS fix. It then waits until Global holds a region code: "1"
 * for China/Beijing, "2" for Hong Kong and Germany. lastPageLeadsTo moves the guide's banner to
 * index 2, taps the start button shown there, and returns the class of the next activity. That
 * class is a login screen chosen by locale, or MainActivity after a login.
 */
package com.dorderel.gaodeditu.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.ui.activity.MainActivity;
import com.dorderel.gaodeditu.ui.activity.account.AccountLoginActivity;
import com.dorderel.gaodeditu.ui.activity.account.LoginActivity;
import com.dorderel.gaodeditu.ui.activity.account.Screens;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.backend.BackendServer;

/**
 * A1/A2: the app starts on the manifest's launcher, the guide; with the permissions granted it
 * stores the region of the phone's location, and its last page leads to the login screen of the
 * locale, or home when logged in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GuideActivityTest.PlaceGeocoder.class)
public class GuideActivityTest {

    /** The phone's place names for any point (the Geocoder the AMap stand-in asks). */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * These fields are set by start() before each guide launch and read by getFromLocation.
         * Being static, they carry over between tests, so every test must set them.
         */
        static String country;
        static String province;

        @Implementation
        protected static boolean isPresent() {
            // Reporting the geocoder as present lets code that checks Geocoder.isPresent() go on
            // to ask it for addresses.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // One address is returned for any point. The coordinates and maxResults are ignored,
            // so the place comes only from the static fields.
            Address address = new Address(Locale.getDefault());
            address.setCountryName(country);
            address.setAdminArea(province);
            return Collections.singletonList(address);
        }
    }

    @After
    public void tearDown() {
        // Closes the screens opened through Screens, so the next test's activity searches and
        // dialogs start empty.
        Screens.closeAll();
    }

    @Before
    public void setUp() {
        TestSupport.enableClicks();
    }

    @Test
    public void startStoresMainlandChinaAndLeadsToThePasswordLogin() {
        Activity guide = start("China", "Beijing");
        assertEquals("1", Global.getCountryAndAreaName());
        assertEquals(AccountLoginActivity.class.getName(), lastPageLeadsTo(guide));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void hongKongIsStoredAsAbroadAndAChineseLocaleLeadsToTheSmsLogin() {
        Activity guide = start("中国", "香港特别行政区");
        assertEquals("2", Global.getCountryAndAreaName());
        assertEquals(LoginActivity.class.getName(), lastPageLeadsTo(guide));
    }

    @Test
    public void loggedInUserGoesHome() {
        // The backend is reset before TestSupport.login(), so the login runs against fresh server
        // state.
        BackendServer.reset();
        TestSupport.login();
        Activity guide = start("Germany", "Berlin");
        assertEquals("2", Global.getCountryAndAreaName());
        assertEquals(MainActivity.class.getName(), lastPageLeadsTo(guide));
    }

    private static Activity start(String country, String province) {
        PlaceGeocoder.country = country;
        PlaceGeocoder.province = province;
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before launch, so the guide can read the location without
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // These coordinates only need to exist. PlaceGeocoder ignores them and answers with the
        // names set above.
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The GPS provider is enabled and given a fresh fix. Without one, the location step would
        // have nothing to geocode and the wait below would not end.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // the app's start: the manifest's launcher activity
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher intent is resolved against the manifest, and the first match must be
        // GuideActivity.
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(GuideActivity.class.getName(), launchers.get(0).activityInfo.name);
        Activity guide = Screens.open(GuideActivity.class, main);
        // A non-null region code shows that the location lookup and geocoding have finished. The
        // tests compare the stored code right after this.
        TestSupport.waitFor(() -> Global.getCountryAndAreaName() != null);
        return guide;
    }

    /**
     * Checks that the start button is hidden on the first page. It then jumps the banner to index
     * 2 and idles so the page change is laid out, taps the now visible button, and expects the
     * guide to finish. The returned value is the class name of the activity it started.
     */
    private static String lastPageLeadsTo(Activity guide) {
        ConvenientBanner<?> banner = guide.findViewById(R.id.convenient_banner);
        assertNull(visibleButton(banner));
        banner.setcurrentitem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View button = visibleButton(banner);
        assertNotNull(button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guide.isFinishing());
        return shadowOf(guide).getNextStartedActivity().getComponent().getClassName();
    }

    /** The start button, shown on the last page only. */
    private static View visibleButton(View view) {
        // A hidden start button yields null instead of stopping the search. Other pages' copies
        // are skipped, and the first visible one in the tree is returned.
        if (view.getId() == R.id.guid_item_btn) {
            return view.getVisibility() == View.VISIBLE ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = visibleButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
