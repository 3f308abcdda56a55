package com.dorderel.gaodeditu.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.bean.VideoDateBean;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.data.entity.User;
import com.dorderel.gaodeditu.data.entity.greendao.FindHistory;
import com.dorderel.gaodeditu.data.entity.greendao.Message;
import com.dorderel.gaodeditu.data.entity.greendao.Record;
import com.dorderel.gaodeditu.data.entity.greendao.UserInfo;
import com.dorderel.gaodeditu.data.enums.PushDataType;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.greendao.DaoSession;
import com.dorderel.gaodeditu.greendao.RecordDao;
import com.dorderel.gaodeditu.mvp.view.IFindCarHistoryView;
import com.dorderel.gaodeditu.mvp.view.IMessageView;
import com.dorderel.gaodeditu.mvp.view.IVideoLocalView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * What the presenters that read the local greenDAO tables hand their views, for rows inserted here.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalQueryPresenterTest {

    private static final String PHONE = "13800000000";

    private DaoSession dao;
    private Activity activity;
    private long me;
    private long other;

    @Before
    public void setUp() throws Exception {
        dao = MainApplication.getInstance().getDaoSession();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        me = dao.getUserInfoDao().insert(new UserInfo(null, PHONE));
        other = dao.getUserInfoDao().insert(new UserInfo(null, "13900000000"));
        Global.setUser(new User(new JSONObject().put("phoneNum", PHONE)));
        Global.saveUserName(PHONE);
    }

    @Test
    public void messageCentreListsThisUsersActivitiesAndNoticesNewestFirstTwentyAPage() {
        // 25 activity/notice messages of this user, between them faults and another user's rows
        List<Long> mine = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            PushDataType type = i % 2 == 0 ? PushDataType.ACTIVITY : PushDataType.NOTICE;
            mine.add(dao.getMessageDao().insert(message(me, type)));
            dao.getMessageDao().insert(message(me, PushDataType.FAULT));
            dao.getMessageDao().insert(message(other, PushDataType.NOTICE));
        }
        MessagePresenter.lastId = Long.MAX_VALUE;
        MessagePresenter presenter = new MessagePresenter(activity);
        MessageView view = new MessageView();
        presenter.onAttach(view);

        presenter.getMessageList(1);
        waitFor(() -> view.pages.size() == 1);
        assertEquals(ids(mine.subList(5, 25), true), ids(view.pages.get(0)));
        assertTrue(view.hasMore.get(0));

        presenter.getMessageList(2);
        waitFor(() -> view.pages.size() == 2);
        assertEquals(ids(mine.subList(0, 5), true), ids(view.pages.get(1)));
        assertFalse(view.hasMore.get(1));

        presenter.getFirstMessage();
        waitFor(() -> view.first != null);
        assertEquals(mine.get(24), view.first.getId());
    }

    @Test
    public void findCarHistoryListsThisUsersShotsOfTheCurrentDeviceAndDeletesThem() throws Exception {
        Device device = new Device();
        device.setSerNum("SN1");
        Global.setDevice(device);
        List<Long> mine = new ArrayList<>();
        for (int i = 0; i < 22; i++) {
            mine.add(dao.getFindHistoryDao().insert(shot(me, "SN1", "")));
            dao.getFindHistoryDao().insert(shot(me, "SN2", ""));
            dao.getFindHistoryDao().insert(shot(other, "SN1", ""));
        }
        FindCarHistoryPresenterImpl presenter = new FindCarHistoryPresenterImpl(activity);
        FindCarView view = new FindCarView();
        presenter.onAttach(view);

        presenter.getFindCarHistory(1);
        waitFor(() -> view.pages.size() == 1);
        assertEquals(ids(mine.subList(2, 22), true), idsOf(view.pages.get(0)));
        assertTrue(view.hasMore.get(0));
        presenter.getFindCarHistory(2);
        waitFor(() -> view.pages.size() == 2);
        assertEquals(ids(mine.subList(0, 2), true), idsOf(view.pages.get(1)));
        assertFalse(view.hasMore.get(1));

        // the five newest, without paging
        presenter.getFindCarImage();
        assertEquals(ids(mine.subList(17, 22), true), idsOf(view.pages.get(2)));

        // deleting removes the rows and their pictures
        File picture = new File(MainApplication.DIR_IMAGE, "shot.jpg");
        assertTrue(picture.createNewFile());
        FindHistory withPicture = dao.getFindHistoryDao().load(dao.getFindHistoryDao().insert(shot(me, "SN1", picture.getPath())));
        presenter.deleteFindCarHistory(Arrays.asList(withPicture, view.pages.get(0).get(0)));
        waitFor(() -> view.deleted);
        assertFalse(picture.exists());
        assertEquals(21, dao.getFindHistoryDao().queryBuilder()
                .where(com.dorderel.gaodeditu.greendao.FindHistoryDao.Properties.SerNum.eq("SN1"),
                        com.dorderel.gaodeditu.greendao.FindHistoryDao.Properties.UId.eq(me)).count());
    }

    @Test
    public void localMediaListsThisUsersFilesByDateNewestFirstAndForgetsMissingOnes() throws Exception {
        File old = file("old.mp4");
        File newer = file("newer.jpg");
        File newest = file("newest.mp4");
        RecordDao records = dao.getRecordDao();
        // stored without a date: date and time come from the name "yyyyMMdd/HHmmss.mp4"
        records.insert(record(me, "20240102/101010.mp4", null, old, 1, null));
        records.insert(record(me, "b.jpg", "2024-03-01", newer, 0, 1709280000L));
        records.insert(record(me, "c.mp4", "2024-03-01", newest, 1, 1709290000L));
        long gone = records.insert(record(me, "d.mp4", "2024-03-02", new File(old.getParent(), "gone.mp4"), 1, 1709300000L));
        records.insert(record(other, "e.mp4", "2024-03-03", newest, 1, 1709400000L));
        VideoLocalPresenter presenter = new VideoLocalPresenter(activity);
        LocalView view = new LocalView();
        presenter.onAttach(view);

        presenter.getVideoList();

        List<VideoDateBean> days = view.lists.get(view.lists.size() - 1);
        assertEquals(2, days.size());
        assertEquals("2024-03-01", days.get(0).getVideoDate());
        assertEquals(Arrays.asList("c.mp4", "b.jpg"), names(days.get(0).getVideoBeanList()));
        assertEquals(newest.getPath(), days.get(0).getVideoBeanList().get(0).getVideoPath());
        assertEquals("2024-01-02", days.get(1).getVideoDate());
        assertEquals(Arrays.asList("10:10:10.mp4"), names(days.get(1).getVideoBeanList()));
        assertTrue(view.errors.isEmpty());
        // the row whose file is gone is deleted
        assertEquals(null, records.load(gone));
    }

    private static Record record(long userId, String name, String date, File file, int fileType, Long dateTime) {
        return new Record(null, userId, name, date, file.getPath(), null, 1.5f, fileType, VideoType.RECORD.getType(),
                null, 30.5, 114.3, null, null, 0, "street", "SN1", "A1", dateTime, 1L, 1L);
    }

    private static File file(String name) throws Exception {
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

    private static Message message(long userId, PushDataType type) {
        return new Message(null, userId, "SN1", 0, type.getType(), "text", "{}", System.currentTimeMillis(), null, 0);
    }

    private static FindHistory shot(long userId, String serNum, String path) {
        return new FindHistory(null, userId, serNum, "A1", "street", 30.5, 114.3, path, "http://x/p.jpg", 1L, 1L);
    }

    private static List<Long> ids(List<Long> ids, boolean newestFirst) {
        List<Long> sorted = new ArrayList<>(ids);
        sorted.sort(newestFirst ? (a, b) -> Long.compare(b, a) : Long::compare);
        return sorted;
    }

    private static List<Long> ids(List<Message> messages) {
        List<Long> ids = new ArrayList<>();
        for (Message m : messages) {
            ids.add(m.getId());
        }
        return ids;
    }

    private static List<Long> idsOf(List<FindHistory> shots) {
        List<Long> ids = new ArrayList<>();
        for (FindHistory f : shots) {
            ids.add(f.getId());
        }
        return ids;
    }

    /**
     * The queries run on an io thread and answer on the main thread.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("no answer", done.getAsBoolean());
    }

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

    private static class MessageView implements IMessageView {
        final List<List<Message>> pages = new ArrayList<>();
        final List<Boolean> hasMore = new ArrayList<>();
        Message first;

        @Override
        public void showError() {
        }

        @Override
        public void showMessageList(List<Message> dataList, boolean isDisplayMore) {
            assertNotNull(dataList);
            pages.add(dataList);
            hasMore.add(isDisplayMore);
        }

        @Override
        public void showFirstMessage(Message message) {
            first = message;
        }
    }

    private static class FindCarView implements IFindCarHistoryView {
        final List<List<FindHistory>> pages = new ArrayList<>();
        final List<Boolean> hasMore = new ArrayList<>();
        volatile boolean deleted;

        @Override
        public void setFindCarHistory(List<FindHistory> list, boolean isDisplayMore) {
            assertNotNull(list);
            pages.add(list);
            hasMore.add(isDisplayMore);
        }

        @Override
        public void deleteSuccess() {
            deleted = true;
        }

        @Override
        public void showError(String error) {
            throw new AssertionError("error: " + error);
        }
    }
}
