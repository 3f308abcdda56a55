/*
 * Drives the app's push handling by broadcasting JPush message intents to the app's own package,
 * then running the main looper so the receiver has finished before anything is checked. Results
 * are read from two places: Robolectric's shadow of the NotificationManager, looked up by a
 * notification id that the tests expect to equal the message type, and the greenDAO message table,
 * read back fresh on each call. setUp logs in first, so every push is handled for a logged-in user
 * unless a test turns on visitor mode.
 */
package com.dorderel.gaodeditu.components.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.greendao.Message;
import com.dorderel.gaodeditu.greendao.DaoSession;
import com.dorderel.gaodeditu.ui.activity.MainActivity;
import com.dorderel.gaodeditu.ui.activity.home.BrowserActivity;
import com.dorderel.gaodeditu.ui.activity.message.MessageShowActivity;
import com.dorderel.gaodeditu.ui.activity.nicigo.NicigoCheckActivity;
import com.dorderel.gaodeditu.ui.activity.score.ScoreNewActivity;
import com.dorderel.gaodeditu.ui.activity.track.TrackDetailActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * M1 push messages as JPush hands them to the app (its broadcasts to the package): a notification per
 * type that opens its screen; faults, activities and notices kept in the message tables.
 */
@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {

    /**
     * Serial number of a device of the logged-in account; the second test pushes to a different
     * serial to check that messages for another device are dropped.
     */
    private static final String SER = "861000000000001";

    private Context app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        // Logging in before each test gives the receiver a current user, which the stored rows and
        // the visitor check depend on.
        TestSupport.login();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Builds the message JSON by concatenation: type and isLocal as bare numbers, serNum only when
     * it is not null, and data inserted raw, so data must already be a JSON value. For example,
     * push(6, 0, null, "{\"text\":\"x\"}") sends {"type":6,"isLocal":0,"data":{"text":"x"}}.
     */
    private void push(int type, int isLocal, String serNum, String data) {
        String message = "{\"type\":" + type + ",\"isLocal\":" + isLocal
                + (serNum == null ? "" : ",\"serNum\":\"" + serNum + "\"") + ",\"data\":" + data + "}";
        // The intent names the package both as its target and as its category, the way JPush
        // addresses its broadcasts to the app; the message text travels in EXTRA_MESSAGE.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, message));
        // Broadcasts are delivered through the main looper; idling it runs the receiver now, so
        // the notification and any rows exist by the time push returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the notification of this type opens, or null when there is none. */
    private Intent opens(int type) {
        // The id looked up is the type number itself; a null notification means that type produced
        // none.
        Notification n = shadowOf(notifications).getNotification(type);
        // The saved intent is the one the notification's PendingIntent would launch, which is what
        // a tap on the notification opens.
        return n == null ? null : shadowOf(n.contentIntent).getSavedIntent();
    }

    private static List<Message> stored() {
        DaoSession dao = MainApplication.getInstance().getDaoSession();
        // Clearing the session's identity cache makes loadAll read the rows from the database
        // rather than returning entities cached by an earlier load, so rows the receiver wrote
        // since then are seen.
        dao.clear();
        return dao.getMessageDao().loadAll();
    }

    @Test
    public void eachTypeIsNotifiedAndOpensItsScreen() {
        // One push for each type from 1 to 6. Types 4 to 6 carry no serial number, and type 5 with
        // versionCode 2 gets a notification here, while versionCode 1 gets none in the next test.
        push(1, 0, SER, "{\"trackId\":101,\"trackDate\":1700000000}");
        push(2, 0, SER, "{\"scoreDate\":1700000000}");
        push(3, 0, SER, "{\"faultCode\":\"11001\"}");
        push(4, 0, null, "{\"title\":\"Spring drive\",\"url\":\"http://www.vendor.example/a.html\",\"imgUrl\":\"\"}");
        push(5, 0, null, "{\"versionCode\":2,\"versionName\":\"1.1.0\",\"url\":\"http://www.vendor.example/app.apk\"}");
        push(6, 0, null, "{\"text\":\"Service on Sunday\"}");

        assertEquals(TrackDetailActivity.class.getName(), opens(1).getComponent().getClassName());
        // The numeric trackId 101 arrives as the string extra "101", whereas the score date below
        // stays a long.
        assertEquals("101", opens(1).getStringExtra("intent_track_id"));
        assertEquals(ScoreNewActivity.class.getName(), opens(2).getComponent().getClassName());
        assertEquals(1700000000L, opens(2).getLongExtra("intent_score_date", 0));
        assertEquals(NicigoCheckActivity.class.getName(), opens(3).getComponent().getClassName());
        assertEquals("11001", opens(3).getStringExtra("intent_fault_code"));
        // the zero at index 3 of the code names its part
        assertEquals(app.getString(R.string.notification_fault_device) + app.getString(R.string.fault_code_4)
                + app.getString(R.string.notification_fault_code),
                shadowOf(notifications).getNotification(3).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(BrowserActivity.class.getName(), opens(4).getComponent().getClassName());
        assertEquals("http://www.vendor.example/a.html", opens(4).getStringExtra("intent_activity_url"));
        // Type 5 opens no screen of the app: its intent is a plain ACTION_VIEW on the download
        // URL.
        assertEquals(Intent.ACTION_VIEW, opens(5).getAction());
        assertEquals("http://www.vendor.example/app.apk", opens(5).getDataString());
        assertEquals(MessageShowActivity.class.getName(), opens(6).getComponent().getClassName());
        Notification notice = shadowOf(notifications).getNotification(6);
        assertEquals(app.getString(R.string.notification_ticker), notice.extras.getString(Notification.EXTRA_TITLE));
        // The notice's text is the whole data JSON as sent, not the text field inside it.
        assertEquals("{\"text\":\"Service on Sunday\"}", notice.extras.getString(Notification.EXTRA_TEXT));

        // fault, activity and notice are kept, each in its own conversation; the notice opens its row
        List<Message> rows = stored();
        // Six pushes leave three rows, because trips, scores and updates store nothing. Rows come
        // back in insert order, so index 0 is the fault, 1 the activity and 2 the notice.
        assertEquals(3, rows.size());
        assertEquals(3, rows.get(0).getType());
        assertEquals(SER, rows.get(0).getSerNum());
        assertEquals("Spring drive", rows.get(1).getMessage());
        // A stored notice starts unread, with isRead 0.
        assertEquals(0, rows.get(2).getIsRead());
        assertEquals((long) rows.get(2).getId(), opens(6).getLongExtra("intent_message_id", 0));
        assertEquals(3, MainApplication.getInstance().getDaoSession().getSessionDao().count());
        // A second activity push must join the first activity's session, so row 3 shares row 1's
        // session id instead of opening a fourth session.
        push(4, 0, null, "{\"title\":\"Autumn drive\",\"url\":\"http://www.vendor.example/b.html\"}");
        assertEquals(rows.get(1).getSessionId(), stored().get(3).getSessionId());

        // JPush's own notification, opened, brings up the home
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
        shadowOf(Looper.getMainLooper()).idle();
        // Opening JPush's own notification (id 7) is expected to start MainActivity; the check
        // reads the application's next started activity, since no activity of the test's is
        // involved.
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherDevicesOldVersionsOtherRegionsAndVisitorsGetNothing() {
        // Serial ending in 3 is not a device of this account, so the trip and fault pushes to it
        // give no notification and no row.
        push(1, 0, "861000000000003", "{\"trackId\":101}");
        push(3, 0, "861000000000003", "{\"faultCode\":\"11001\"}");
        push(5, 0, null, "{\"versionCode\":1,\"url\":\"http://www.vendor.example/app.apk\"}");
        // 1 is for Chinese phones only, 2 for the others
        push(6, 1, null, "{\"text\":\"zh\"}");
        assertNull(opens(1));
        assertNull(opens(3));
        assertNull(opens(5));
        // None of the rejected pushes left a row either, including the isLocal 1 notice on a phone
        // not set to Chinese.
        assertNull(opens(6));
        assertTrue(stored().isEmpty());
        // isLocal 2 is accepted under the default locale and stored with its data JSON unchanged.
        push(6, 2, null, "{\"text\":\"en\"}");
        assertEquals("{\"text\":\"en\"}", stored().get(0).getData());

        // In visitor mode an activity push gives no notification and adds no row; the count stays
        // at the one notice stored above.
        Global.setVisitor(true);
        push(4, 0, null, "{\"title\":\"Spring drive\"}");
        assertNull(opens(4));
        assertEquals(1, stored().size());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void aChinesePhoneTakesTheMessagesForChinesePhones() {
        push(6, 2, null, "{\"text\":\"en\"}");
        push(6, 1, null, "{\"text\":\"zh\"}");
        assertEquals(1, stored().size());
        assertEquals("{\"text\":\"zh\"}", stored().get(0).getData());
    }
}
