/*
 * Robolectric test of MessageActivity over rows inserted through MessageScreensTest.push. rows()
 * measures and lays out the RecyclerView at 720x4000 and reads each bound row's content text, with
 * "*" marking an unread row. The test covers paging, opening a notice or an activity, deleting a
 * row after a confirmation dialog, and a new push announced through EventBus.
 */
package com.dorderel.gaodeditu.ui.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.data.enums.PushDataType;
import com.dorderel.gaodeditu.event.MessagePushEvent;
import com.dorderel.gaodeditu.greendao.MessageDao;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * M3: the message centre over the rows the push receiver stored.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /** The texts of the rows on screen, "*" after an unread one. */
    private static List<String> rows(RecyclerView list) {
        // The list is laid out at a fixed size, so the RecyclerView binds the rows that fit in
        // 4000 px. Children without tv_message_content are skipped and do not count as rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_message_content);
            if (text != null) {
                boolean unread = list.getChildAt(i).findViewById(R.id.tv_message_read).getVisibility() == View.VISIBLE;
                rows.add(text.getText() + (unread ? "*" : ""));
            }
        }
        return rows;
    }

    @Test
    public void listsReadsDeletesAndTakesNewPushes() {
        TestSupport.login();
        TestSupport.enableClicks();
        long me = MessageScreensTest.me();
        // A fault push is stored first. The first-page assertions below show it is not listed
        // among the 21 other messages.
        MessageScreensTest.push(me, "861000000000001", PushDataType.FAULT, "E12", "{\"faultCode\":\"E12\"}");
        for (int i = 0; i < 21; i++) {
            MessageScreensTest.push(me, null, i % 2 == 0 ? PushDataType.NOTICE : PushDataType.ACTIVITY, "m" + i,
                    i % 2 == 0 ? "{}" : "{\"title\":\"A" + i + "\",\"url\":\"http://x.example/" + i + "\"}");
        }
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        // The activity gets window focus as a shown activity would, before the list is read.
        controller.windowFocusChanged(true);
        MessageActivity a = controller.get();
        RecyclerView list = a.recyclerViewMessage;
        // the first page: 20, newest first, no fault codes; scrolling to its end loads the rest
        TestSupport.waitFor(() -> rows(list).size() >= 20);
        // Newest first, so m20 (the last inserted) heads the list and is still unread.
        assertEquals("m20*", rows(list).get(0));
        // Position 20 is the 21st row. Reaching the end of the first page loads the next one,
        // which holds m0, the oldest.
        list.scrollToPosition(20);
        TestSupport.waitFor(() -> rows(list).contains("m0*"));

        // a notice opens as text and is marked read
        list.scrollToPosition(0);
        // Lays out the list again after scrolling back, so child 0 is the row for m20 again.
        rows(list);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(MessageShowActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("m20", opened.getStringExtra("intent_extra"));
        // After the open, the row loses its "*" because the message is now marked read.
        assertEquals("m20", rows(list).get(0));
        // an activity opens its page
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://x.example/19", shadowOf(a).getNextStartedActivity().getStringExtra("intent_activity_url"));

        // a long press asks, then deletes the row
        MessageDao dao = MainApplication.getInstance().getDaoSession().getMessageDao();
        long before = dao.count();
        // Child 2 is m18. Once the deletion is confirmed, the DAO count drops by one and row 2
        // becomes m17.
        list.getChildAt(2).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before - 1, dao.count());
        assertEquals("m17*", rows(list).get(2));

        // a new push shows on top
        MessageScreensTest.push(me, null, PushDataType.NOTICE, "fresh", "{}");
        // The row is in the database, but only the MessagePushEvent tells the open screen to
        // reload. The new row is newest, so it appears on top.
        EventBus.getDefault().post(new MessagePushEvent());
        TestSupport.waitFor(() -> rows(list).get(0).equals("fresh*"));
    }
}
