/*
 * Drives the logged-in tabbed home under Robolectric. It checks that the pager holds five pages
 * and switches them by clicking tab titles and by posting a MainTabChangeEvent on the default
 * EventBus. It then starts video picking on the videos page and checks that the activity's bottom
 * delete button posts one VideoDeleteEvent. The test instance itself is the EventBus subscriber
 * that collects those events, so it registers just before the delete click and unregisters in
 * tearDown.
 */
package com.dorderel.gaodeditu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.event.MainTabChangeEvent;
import com.dorderel.gaodeditu.event.VideoDeleteEvent;
import com.dorderel.gaodeditu.ui.activity.account.Screens;
import com.dorderel.gaodeditu.ui.fragment.main.DataFragment;
import com.dorderel.gaodeditu.ui.fragment.main.VideoFragment;
import com.dorderel.gaodeditu.ui.pageradapter.MainPageAdapter;
import com.dorderel.gaodeditu.ui.view.NoScrollViewPager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * C6 the tabbed home: five pages switched by the tab bar, a jump to the videos (what the one-key
 * grid's "more" cell asks for), and the bottom delete bar of the video picking.
 */
@RunWith(RobolectricTestRunner.class)
public class MainNewActivityTest {

    /**
     * Filled by onEvent while this instance is registered; the final assertion expects exactly one
     * entry.
     */
    private final List<VideoDeleteEvent> deletes = new ArrayList<>();

    /**
     * EventBus calls this only after register(this), which the test does just before the delete
     * click, so the events come from that click.
     */
    @Subscribe
    public void onEvent(VideoDeleteEvent event) {
        deletes.add(event);
    }

    @After
    public void tearDown() {
        // The default bus is shared across tests, so this subscriber is removed before the next
        // test runs.
        EventBus.getDefault().unregister(this);
        Screens.closeAll();
    }

    @Test
    public void tabsSwitchThePagesTheVideosCanBeJumpedToAndTheirDeleteBarPostsTheDelete() {
        // Clicks are enabled and a user is logged in before the home is opened.
        TestSupport.enableClicks();
        TestSupport.login();
        MainNewActivity home = Screens.open(MainNewActivity.class);
        NoScrollViewPager pager = home.findViewById(R.id.vp_main);
        MainPageAdapter pages = (MainPageAdapter) pager.getAdapter();
        // Pages are indexed 0 to 4, and index 0, the page shown first, is the data page.
        assertEquals(5, pages.getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(pages.getItem(0) instanceof DataFragment);

        TextView user = tab(home, R.string.tab_user);
        TextView video = tab(home, R.string.tab_video);
        ((View) user.getParent().getParent()).performClick();
        assertEquals(4, pager.getCurrentItem());
        // The user title's colour while its tab is selected is the reference for the checks after
        // the switch.
        int selected = user.getCurrentTextColor();
        // The event carries no data yet moves the pager to index 2, and the selected colour moves
        // from the user title to the video title.
        EventBus.getDefault().post(new MainTabChangeEvent());
        assertEquals(2, pager.getCurrentItem());
        assertEquals(selected, video.getCurrentTextColor());
        assertNotEquals(selected, user.getCurrentTextColor());

        // picking videos on the videos page shows the bottom bar over the tabs (the pages have
        // delete bars of their own under the same id)
        View bottom = (View) home.findViewById(R.id.tab_main).getParent();
        View bar = bottom.findViewById(R.id.ll_toolbar_bottom_container);
        assertEquals(View.GONE, bar.getVisibility());
        VideoFragment videos = (VideoFragment) pages.getItem(2);
        videos.getView().findViewById(R.id.toolbar_btn_right_text).performClick();
        // Idling the main looper runs posted UI work before the visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        EventBus.getDefault().register(this);
        bottom.findViewById(R.id.btn_main_video_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One click on the bottom delete button gives exactly one event.
        assertEquals(1, deletes.size());
    }

    /** The tab bar's title of a tab. */
    private static TextView tab(MainNewActivity home, int title) {
        ArrayList<View> found = new ArrayList<>();
        // The search covers only the tab bar and uses the localized title; get(0) takes the first
        // match and throws if nothing matches.
        home.findViewById(R.id.tab_main).findViewsWithText(found, home.getString(title), View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }
}
