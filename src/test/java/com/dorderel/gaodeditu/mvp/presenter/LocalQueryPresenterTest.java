/*
 * Fills the greenDAO RECORD table with rows for two users, some pointing at real empty files under
 * the app's video directory and one at a file that is never created, then runs
 * VideoLocalPresenter.getVideoList and inspects the last list handed to a recording view. setUp
 * inserts both users and makes the first one current through Global, which is how the presenter is
 * expected to pick its rows. The test checks grouping by date string, order within and across
 * days, a date taken from the file name when none is stored, and deletion of rows whose file does
 * not exist.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.bean.VideoDateBean;
import com.dorderel.gaodeditu.data.entity.User;
import com.dorderel.gaodeditu.data.entity.greendao.Record;
import com.dorderel.gaodeditu.data.entity.greendao.UserInfo;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.greendao.DaoSession;
import com.dorderel.gaodeditu.greendao.RecordDao;
import com.dorderel.gaodeditu.mvp.view.IVideoLocalView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * What VideoLocalPresenter hands its view from the RECORD table, for rows inserted here.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalQueryPresenterTest {

    /**
     * The current user's phone serves both as the UserInfo name and as the user name saved in
     * Global.
     */
    private static final String PHONE = "13800000000";

    private DaoSession dao;
    private Activity activity;
    private long me;
    private long other;

    @Before
    public void setUp() throws Exception {
        dao = MainApplication.getInstance().getDaoSession();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // insert returns the new row id, which the records use as their user id.
        me = dao.getUserInfoDao().insert(new UserInfo(null, PHONE));
        other = dao.getUserInfoDao().insert(new UserInfo(null, "13900000000"));
        // The current user is built from a JSON object with only phoneNum set.
        Global.setUser(new User(new JSONObject().put("phoneNum", PHONE)));
        Global.saveUserName(PHONE);
    }

    @Test
    public void localMediaListsThisUsersFilesByDateNewestFirstAndForgetsMissingOnes() throws Exception {
        // Files are created empty; only their existence matters for the presenter's check for
        // missing files.
        File old = file("old.mp4");
        File newer = file("newer.jpg");
        File newest = file("newest.mp4");
        RecordDao records = dao.getRecordDao();
        // stored without a date: date and time come from the name "yyyyMMdd/HHmmss.mp4"
        records.insert(record(me, "20240102/101010.mp4", null, old, 1, null));
        // b.jpg and c.mp4 share a date, and c has the larger dateTime (1709290000 against
        // 1709280000), so c comes first within that day.
        records.insert(record(me, "b.jpg", "2024-03-01", newer, 0, 1709280000L));
        records.insert(record(me, "c.mp4", "2024-03-01", newest, 1, 1709290000L));
        // The row points at gone.mp4 in the same directory, which is never created, so it must
        // leave the list and the table; its id is kept to check the deletion.
        long gone = records.insert(record(me, "d.mp4", "2024-03-02", new File(old.getParent(), "gone.mp4"), 1, 1709300000L));
        // A row of the other user with a later date (2024-03-03) and an existing file must not be
        // listed, which is why only two days appear.
        records.insert(record(other, "e.mp4", "2024-03-03", newest, 1, 1709400000L));
        VideoLocalPresenter presenter = new VideoLocalPresenter(activity);
        LocalView view = new LocalView();
        presenter.onAttach(view);

        presenter.getVideoList();

        // The view may receive more than one list, so the last one is taken as the result.
        List<VideoDateBean> days = view.lists.get(view.lists.size() - 1);
        assertEquals(2, days.size());
        assertEquals("2024-03-01", days.get(0).getVideoDate());
        assertEquals(Arrays.asList("c.mp4", "b.jpg"), names(days.get(0).getVideoBeanList()));
        assertEquals(newest.getPath(), days.get(0).getVideoBeanList().get(0).getVideoPath());
        assertEquals("2024-01-02", days.get(1).getVideoDate());
        // The undated row's day becomes 2024-01-02 and its name 10:10:10.mp4, both read from
        // "20240102/101010.mp4"; being the oldest day, it is listed last.
        assertEquals(Arrays.asList("10:10:10.mp4"), names(days.get(1).getVideoBeanList()));
        assertTrue(view.errors.isEmpty());
        // the row whose file is gone is deleted
        assertEquals(null, records.load(gone));
    }

    /**
     * Every argument except user id, name, date string, file path, fileType and dateTime is fixed,
     * since the test does not check it. fileType is 1 for the .mp4 names and 0 for the .jpg, and
     * every row is of VideoType.RECORD.
     */
    private static Record record(long userId, String name, String date, File file, int fileType, Long dateTime) {
        return new Record(null, userId, name, date, file.getPath(), null, 1.5f, fileType, VideoType.RECORD.getType(),
                null, 30.5, 114.3, null, null, 0, "street", "SN1", "A1", dateTime, 1L, 1L);
    }

    private static File file(String name) throws Exception {
        // If createNewFile returns false, a file of that name was already in DIR_VIDEO, and the
        // test fails here.
        File f = new File(MainApplication.DIR_VIDEO, name);
        assertTrue(f.createNewFile());
        return f;
    }

    private static List<String> names(List<VideoBean> videos) {
        List<String> names = new ArrayList<>();
        for (VideoBean v : videos) {
            names.add(v.getVideoName());
        }
        return names;
    }

    /**
     * Keeps each list and error the presenter sends; the progress and delete callbacks are not
     * exercised here.
     */
    private static class LocalView implements IVideoLocalView {
        final List<List<VideoDateBean>> lists = new ArrayList<>();
        final List<String> errors = new ArrayList<>();

        @Override
        public void setVideoList(List<VideoDateBean> videoList) {
            lists.add(videoList);
        }

        @Override
        public void showError(String error) {
            errors.add(error);
        }

        @Override
        public void showProgress() {
        }

        @Override
        public void dissProgress() {
        }

        @Override
        public void deleteSuccess() {
        }

        @Override
        public void deleteFailed(String position, List<VideoBean> videoList) {
        }
    }
}
