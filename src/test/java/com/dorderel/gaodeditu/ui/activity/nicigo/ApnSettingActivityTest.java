/*
 * Robolectric tests of ApnSettingActivity against a device server reached over the device's Wi-Fi.
 * open() waits until the screen shows the device's APN name, "CMNET". Rows are changed through
 * their dialogs, and after save the test reads the setting object the device holds under FID 21.
 * It checks how stored values are displayed, that an edited name, chosen bearers and MVNO match
 * data are sent, and that an MCC without three digits is refused.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.awaitToast;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.click;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.dialog;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.find;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.onDeviceWifi;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.save;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.start;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.ui.activity.account.Screens;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.DeviceServer;

/** E12: the device's APN (FID 21). */
@RunWith(RobolectricTestRunner.class)
public class ApnSettingActivityTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    private static String text(ApnSettingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a row and types into its edit dialog. */
    private static void edit(ApnSettingActivity screen, int row, String value) {
        // Taps the row, takes the latest dialog, writes into its first EditText and confirms with
        // the positive button. The screen's row should then show the value.
        click(screen.findViewById(row));
        AlertDialog dialog = (AlertDialog) dialog();
        find(dialog, EditText.class).setText(value);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static ApnSettingActivity open() {
        ApnSettingActivity screen = start(ApnSettingActivity.class);
        // The screen loads the APN from the device asynchronously, so the tests wait for the name
        // before reading any other field.
        TestSupport.waitFor(() -> "CMNET".equals(text(screen, R.id.tv_name)));
        return screen;
    }

    @Test
    public void showsTheDeviceApnAndSavesAnEditedName() throws Exception {
        DeviceServer device = onDeviceWifi(null);
        ApnSettingActivity screen = open();
        // The shown texts map the device's stored values, which are checked after save: protocol
        // "IP" is shown as "IPv4", auth_type "0" as "None", and an empty proxy as apn_not_set.
        assertEquals("IPv4", text(screen, R.id.tv_protocol));
        assertEquals("None", text(screen, R.id.tv_auth_type));
        assertEquals("Unspecified", text(screen, R.id.tv_bearer));
        assertEquals(screen.getString(R.string.apn_not_set), text(screen, R.id.tv_proxy));

        edit(screen, R.id.ll_name, "Work");
        assertEquals("Work", text(screen, R.id.tv_name));
        save(screen);
        awaitToast(R.string.tip_setting_success);
        // After the save, the name changed while the other fields kept the device's values,
        // including the lowercase APN "cmnet".
        JsonObject apn = device.setting(21);
        assertEquals("Work", apn.get("name").getAsString());
        assertEquals("cmnet", apn.get("apn").getAsString());
        assertEquals("", apn.get("proxy").getAsString());
        assertEquals("IP", apn.get("protocol").getAsString());
        assertEquals("0", apn.get("auth_type").getAsString());
    }

    @Test
    public void chosenBearersAreSent() throws Exception {
        DeviceServer device = onDeviceWifi(null);
        ApnSettingActivity screen = open();
        click(screen.findViewById(R.id.ll_bearer));
        AlertDialog bearers = (AlertDialog) dialog();
        // untick "Unspecified", tick LTE (bearer 14) and EDGE (bearer 2)
        for (int item : new int[]{0, 1, 7}) bearers.getListView().performItemClick(null, item, item);
        click(bearers.getButton(DialogInterface.BUTTON_POSITIVE));
        // The shown names follow the dialog's list order, not the order of the taps.
        assertEquals("LTE,EDGE", text(screen, R.id.tv_bearer));
        save(screen);
        awaitToast(R.string.tip_setting_success);
        // The bitmask sets bit (bearer − 1) for each bearer. LTE (14) sets bit 13 and EDGE (2)
        // sets bit 1, so (1 << 13) | (1 << 1) = 8192 + 2 = 8194.
        assertEquals(String.valueOf((1 << 13) | (1 << 1)), device.setting(21).get("bearer_bitmask").getAsString());
    }

    @Test
    public void anMccOfOtherThanThreeDigitsIsNotSent() throws Exception {
        DeviceServer device = onDeviceWifi(null);
        ApnSettingActivity screen = open();
        // A two-digit MCC fails validation on save, which shows error_mcc_not3 instead of sending.
        edit(screen, R.id.ll_mcc, "46");
        save(screen);
        AlertDialog error = (AlertDialog) dialog();
        assertEquals(screen.getString(R.string.error_mcc_not3),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // Nothing was sent, so the device still holds its MCC "460".
        assertEquals("460", device.setting(21).get("mcc").getAsString());
    }

    @Test
    public void typedMvnoMatchDataIsShownAndSent() throws Exception {
        DeviceServer device = onDeviceWifi(null);
        ApnSettingActivity screen = open();
        // Item 1 of the MVNO type list is SPN, and the match data is then typed through its own
        // row.
        click(screen.findViewById(R.id.ll_mvno_type));
        ((AlertDialog) dialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("SPN", text(screen, R.id.tv_mvno_type));
        edit(screen, R.id.ll_mvno_value, "46001");
        assertEquals("46001", text(screen, R.id.tv_mvno_value));
        save(screen);
        awaitToast(R.string.tip_setting_success);
        assertEquals("SPN", device.setting(21).get("mvno_type").getAsString());
        assertEquals("46001", device.setting(21).get("mvno_match_data").getAsString());
    }
}
