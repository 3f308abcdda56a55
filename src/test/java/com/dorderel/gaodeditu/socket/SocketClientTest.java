package com.dorderel.gaodeditu.socket;

import android.os.Looper;

import com.dorderel.gaodeditu.socket.param.SocketParam;
import com.dorderel.gaodeditu.socket.param.SocketParamFactory;
import com.dorderel.gaodeditu.socket.param.data.DownloadData;
import com.dorderel.gaodeditu.socket.param.data.SoundParam;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import standin.device.DeviceServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's SocketClient with SocketParamFactory messages, against the device stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketClientTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private DeviceServer device;
    private SocketClient client;
    private final List<SocketParam> replies = new ArrayList<>();
    private final List<Throwable> errors = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        device = DeviceServer.start();
        device.reset();
        client = new SocketClient();
    }

    @After
    public void tearDown() {
        client.close();
    }

    @Test
    public void soundQueryGivesTheDeviceValuesAndASettingIsConfirmedAndKept() {
        connect(c -> c.send(SocketParamFactory.getSoundInitialParam()));
        SocketParam reply = await(1);
        assertEquals(0, reply.getServiceID());
        assertEquals(1, reply.getStatus());
        SoundParam sound = new Gson().fromJson(reply.getData(), SoundParam.class);
        assertEquals(device.setting(1).get("group").getAsInt(), sound.getGroup());
        assertEquals(device.setting(1).get("level").getAsInt(), sound.getLevel());
        assertEquals(device.setting(1).get("language_type").getAsInt(), sound.getLanguage_type());

        client.send(SocketParamFactory.getSoundSettingParam(2, 7, 1));
        reply = await(2);
        assertEquals(SocketParamFactory.ServiceID_Server_Confirm, reply.getServiceID());
        assertEquals(1, reply.getStatus());
        client.send(SocketParamFactory.getSoundInitialParam());
        sound = new Gson().fromJson(await(3).getData(), SoundParam.class);
        assertEquals(2, sound.getGroup());
        assertEquals(7, sound.getLevel());
        assertEquals(1, sound.getLanguage_type());
    }

    @Test
    public void mediaDownloadWritesEveryByteOfTheFile() throws Exception {
        File dir = folder.getRoot();
        connect(c -> c.sendDownloadVideo(SocketParamFactory.getMediaDownloadParam(2, "20240518/081530.mp4"), dir.getPath(), "20240518081530.mp4"));
        DownloadData done = awaitCompleted();
        byte[] shipped = Files.readAllBytes(Paths.get("stubs/device/media/record/20240518/081530.mp4"));
        assertEquals(SocketParamFactory.ServiceID_Server_Confirm, replies.get(0).getServiceID());
        assertEquals(shipped.length, done.getFileLength());
        assertArrayEquals(shipped, Files.readAllBytes(new File(dir, "20240518081530.mp4").toPath()));
    }

    @Test
    public void screenshotDownloadWritesTheWholePicture() throws Exception {
        File dir = folder.getRoot();
        connect(c -> c.sendDownload(SocketParamFactory.getFileParam(1), dir.getPath(), "shot.jpg"));
        DownloadData done = awaitCompleted();
        byte[] frame = Files.readAllBytes(Paths.get("stubs/device/media/camera/frame.jpg"));
        assertEquals(new File(dir, "shot.jpg").getPath(), done.getFilePath());
        assertArrayEquals(frame, Files.readAllBytes(new File(dir, "shot.jpg").toPath()));
    }

    private interface OnConnected {
        void run(SocketClient client);
    }

    private void connect(OnConnected onConnected) {
        client.setSocketCallback(new SocketCallback() {
            @Override
            public void onConnected(SocketClient socketClient) {
                onConnected.run(socketClient);
            }

            @Override
            public void onError(Throwable e) {
                errors.add(e);
            }

            @Override
            public void onMessage(SocketParam socketParam) {
                replies.add(socketParam);
            }
        });
        client.connect();
    }

    /** Runs the main looper until the count-th reply has come. */
    private SocketParam await(int count) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (replies.size() < count && errors.isEmpty() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertTrue("errors: " + errors, errors.isEmpty());
        assertTrue("no reply", replies.size() >= count);
        return replies.get(count - 1);
    }

    private DownloadData awaitCompleted() {
        for (int n = 1; ; n++) {
            SocketParam reply = await(n);
            if (reply.getServiceID() == SocketParamFactory.ServiceID_Client_Download) {
                DownloadData data = new Gson().fromJson(reply.getData(), DownloadData.class);
                if (data.getIsCompleted()) return data;
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
