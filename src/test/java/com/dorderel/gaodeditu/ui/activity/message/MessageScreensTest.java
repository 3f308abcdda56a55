/*
 * Robolectric tests of stored push messages, plus the helpers push() and me() that
 * MessageActivityTest also uses. push() writes a Session row and then a Message row linked to that
 * session's generated id, at the current time or at a given time in milliseconds. The tests check
 * that MessageShowActivity shows a notice's text and marks it read. SessionActivity is checked to
 * list only the selected device's conversations for the logged-in user, and to show a date for one
 * received 40 days ago.
 */
package com.dorderel.gaodeditu.ui.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.data.entity.greendao.Message;
import com.dorderel.gaodeditu.data.entity.greendao.Session;
import com.dorderel.gaodeditu.data.enums.PushDataType;
import com.dorderel.gaodeditu.greendao.DaoSession;
import com.dorderel.gaodeditu.greendao.UserInfoDao;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * M4 and M5: stored push messages (rows inserted as the push receiver stores them).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    /** A session and its first message, as JpushReceiver stores a push of that type. */
    static Message push(long userId, String serNum, PushDataType type, String text, String data) {
        return push(userId, serNum, type, text, data, System.currentTimeMillis());
    }

    /** The same, received at this time (milliseconds, as JpushReceiver stores it). */
    static Message push(long userId, String serNum, PushDataType type, String text, String data, long now) {
        // The session is inserted first, because insert assigns its id, and the message needs that
        // id for its session link.
        DaoSession dao = MainApplication.getInstance().getDaoSession();
        Session session = new Session(null, userId, serNum, type.getType(), 0, text, now);
        dao.getSessionDao().insert(session);
        Message msg = new Message(null, userId, serNum, 0, type.getType(), text, data, now, session.getId(), 0);
        dao.getMessageDao().insert(msg);
        return msg;
    }

    /**
     * Looks up the logged-in user's id by the test phone number. TestSupport.login() must have
     * run, or there is no row to read.
     */
    static long me() {
        return MainApplication.getInstance().getDaoSession().getUserInfoDao().queryBuilder()
                .where(UserInfoDao.Properties.NicigoName.eq(TestSupport.PHONE)).unique().getId();
    }

    @Test
    public void aNoticeIsShownAndMarkedRead() {
        TestSupport.login();
        Message notice = push(me(), null, PushDataType.NOTICE, "Service on Sunday 2-4 am", "{}");
        MessageShowActivity a = Robolectric.buildActivity(MessageShowActivity.class, new Intent()
                .putExtra("intent_extra", notice.getMessage()).putExtra("intent_message_id", notice.getId())).setup().get();

        assertEquals("Service on Sunday 2-4 am", a.tvMessageContent.getText().toString());
        // The row is reloaded from the DAO, so the read flag must have been written to the
        // database, not just shown.
        assertEquals(1, MainApplication.getInstance().getDaoSession().getMessageDao().load(notice.getId()).getIsRead());
    }

    @Test
    public void conversationsOfThisUserAndDevice() {
        TestSupport.login();
        Device device = Global.getValidDeviceList().get(0);
        // The first valid device is made current, so the session list is filtered by its serial.
        Global.setDevice(device);
        // Only this push matches both the user and the selected device. The next two differ in
        // serial and in user id (me() + 100), and the test expects exactly one row.
        push(me(), device.getSerNum(), PushDataType.FAULT, "E12 camera blocked", "{}");
        push(me(), "861000000000002", PushDataType.FAULT, "other device", "{}");
        push(me() + 100, device.getSerNum(), PushDataType.FAULT, "other user", "{}");

        SessionActivity a = Robolectric.buildActivity(SessionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = a.recyclerViewSession;
        // measure(0, 0) passes UNSPECIFIED specs, and layout then gives the list 720x1280, so its
        // rows get bound.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        assertEquals(1, list.getChildCount());
        assertEquals(a.getString(R.string.fault_code),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_message_title)).getText().toString());
        assertEquals("E12 camera blocked",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_message_content)).getText().toString());
    }

    @Test
    public void aConversationOlderThanFourWeeksShowsItsDate() {
        TestSupport.login();
        Device device = Global.getValidDeviceList().get(0);
        Global.setDevice(device);
        // 40L keeps the product in long arithmetic: 40*24*60*60*1000 = 3,456,000,000 ms, which is
        // larger than the int maximum of 2,147,483,647. The age is past four weeks, so the row
        // shows a date.
        long received = System.currentTimeMillis() - 40L * 24 * 60 * 60 * 1000;
        push(me(), device.getSerNum(), PushDataType.FAULT, "E12 camera blocked", "{}", received);

        SessionActivity a = Robolectric.buildActivity(SessionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = a.recyclerViewSession;
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // The expected day is formatted as yyyy-MM-dd in GMT+08:00. The screen must format in that
        // same zone for this check to pass on a machine in any zone.
        day.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        assertEquals(day.format(received),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_message_date)).getText().toString());
    }
}
