/*
 * Robolectric tests of BrowserActivity. The first test stores an unread activity message, opens
 * the screen with its title, URL and message id, and checks the loaded page, the toolbar title and
 * the read flag. It then taps the right toolbar button and clicks the first cell of the sheet's
 * grid, expecting the title and URL in Platform.lastShared and a completion toast. A full-screen
 * view from the page's WebChromeClient must take the web view's place in its parent and hide the
 * toolbar until it is dismissed. With no page loaded, the share button shows no dialog.
 */
package com.dorderel.gaodeditu.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.data.entity.greendao.Message;
import com.dorderel.gaodeditu.data.enums.PushDataType;
import com.dorderel.gaodeditu.greendao.UserInfoDao;

import cn.sharesdk.framework.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * N2 and O1: an activity page from a push message, shared through the platform sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @Test
    public void showsTheActivityMarksItReadAndSharesIt() {
        TestSupport.login();
        // The id of the logged-in user's row, looked up by the test phone number.
        // TestSupport.login() must run first so that exactly one such row exists.
        long me = MainApplication.getInstance().getDaoSession().getUserInfoDao().queryBuilder()
                .where(UserInfoDao.Properties.NicigoName.eq(TestSupport.PHONE)).unique().getId();
        String url = "http://msapp.carmaker.example:9099/files/banner_1.html";
        // The message is stored before the screen starts, so that the screen has a row to mark
        // read. After insert, msg.getId() holds the generated key that is passed as
        // intent_message_id.
        Message msg = new Message(null, me, null, 0, PushDataType.ACTIVITY.getType(), "Safe driving week",
                "{\"title\":\"Safe driving week\",\"url\":\"" + url + "\"}", System.currentTimeMillis(), null, 0);
        MainApplication.getInstance().getDaoSession().getMessageDao().insert(msg);

        BrowserActivity a = Robolectric.buildActivity(BrowserActivity.class, new Intent()
                .putExtra("intent_activity_title", "Safe driving week")
                .putExtra("intent_activity_url", url)
                .putExtra("intent_activity_image_url", "http://msapp.carmaker.example:9099/files/banner_1.png")
                .putExtra("intent_message_id", msg.getId())).setup().get();
        // The web view must have loaded exactly the URL from the intent extra.
        assertEquals(url, shadowOf(a.webView.getWebView()).getLastLoadedUrl());
        assertEquals("Safe driving week", ((TextView) a.toolbar.findViewById(R.id.toolbar_title)).getText().toString());
        // The row is reloaded from the DAO, so this checks that the screen wrote the flag to the
        // database.
        assertEquals(1, MainApplication.getInstance().getDaoSession().getMessageDao().load(msg.getId()).getIsRead());

        // share: the platform sheet, then the first platform
        Platform.lastShared = null;
        // The right toolbar text acts as the share button. It only opens a sheet when a page is
        // loaded (see nothingToShareWithoutAPage).
        a.toolbar.findViewById(R.id.toolbar_btn_right_text).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView grid = grid(sheet.getWindow().getDecorView());
        // The first cell is built directly from the adapter and clicked. This works only because
        // the click listener sits on the cell view itself, not on the GridView's item-click
        // listener.
        grid.getAdapter().getView(0, null, grid).performClick();
        // Running the main looper delivers the posted share result, which fills
        // Platform.lastShared and shows the toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Safe driving week", Platform.lastShared.get("title"));
        assertEquals(url, Platform.lastShared.get("url"));
        assertEquals(a.getString(R.string.share_completed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search for the first GridView under v, returning null if there is none. The loop
     * tests instanceof on every pass, so a view that is not a group has no children to visit.
     */
    private static GridView grid(View v) {
        if (v instanceof GridView) {
            return (GridView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GridView grid = grid(((ViewGroup) v).getChildAt(i));
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }

    @Test
    public void aFullScreenVideoTakesThePagesPlace() {
        BrowserActivity a = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        // The parent is captured before the video is shown, because the web view is detached from
        // it while the video is up.
        ViewGroup parent = (ViewGroup) a.webView.getParent();
        WebChromeClient chrome = shadowOf(a.webView.getWebView()).getWebChromeClient();
        View video = new View(a);
        // The no-op callback stands in for the framework's custom-view callback. The test only
        // checks how the screen rearranges its views.
        chrome.onShowCustomView(video, () -> { });
        assertEquals(video.getParent(), parent);
        assertNull(a.webView.getParent());
        assertEquals(View.GONE, a.toolbar.getVisibility());
        chrome.onHideCustomView();
        assertEquals(parent, a.webView.getParent());
        assertEquals(View.VISIBLE, a.toolbar.getVisibility());
    }

    @Test
    public void nothingToShareWithoutAPage() {
        // Started without extras, the screen has no URL to share.
        BrowserActivity a = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        a.toolbar.findViewById(R.id.toolbar_btn_right_text).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
