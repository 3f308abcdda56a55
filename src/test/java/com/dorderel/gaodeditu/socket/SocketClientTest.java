/*
 * Connects the app's SocketClient to a local device server that setUp starts and resets, asks for
 * a file download from the connected callback, and collects every reply and error through one
 * SocketCallback. Replies are awaited by running the main looper through TestSupport.waitFor.
 * Download replies are then read until one says it is complete, and the written file is compared
 * byte for byte with the picture the server serves.
 */
package com.dorderel.gaodeditu.socket;

import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.socket.param.SocketParam;
import com.dorderel.gaodeditu.socket.param.SocketParamFactory;
import com.dorderel.gaodeditu.socket.param.data.DownloadData;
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

/**
 * The app's SocketClient downloading the device's screenshot (FID 12) whole, against the device
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketClientTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SocketClient client;
    private final List<SocketParam> replies = new ArrayList<>();
    private final List<Throwable> errors = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // start() returns the running server, and resetting it keeps state left by another test
        // from changing the replies.
        DeviceServer.start().reset();
        client = new SocketClient();
    }

    @After
    public void tearDown() {
        client.close();
    }

    @Test
    public void screenshotDownloadWritesTheWholePicture() throws Exception {
        File dir = folder.getRoot();
        // The request is sent from onConnected, so it goes out only after the connection is made;
        // the file is to be written as shot.jpg in the temporary folder.
        connect(c -> c.sendDownload(SocketParamFactory.getFileParam(1), dir.getPath(), "shot.jpg"));
        DownloadData done = awaitCompleted();
        // The path is relative to the working directory the tests run in.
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
        // Waiting stops as soon as any error arrives, so a failure is reported with its errors
        // instead of waiting on for a reply.
        TestSupport.waitFor(() -> replies.size() >= count || !errors.isEmpty());
        assertTrue("errors: " + errors, errors.isEmpty());
        assertTrue("no reply", replies.size() >= count);
        // count is 1-based: await(1) returns the first reply.
        return replies.get(count - 1);
    }

    private DownloadData awaitCompleted() {
        // Walks the replies in order, passing over any that is not a client download or whose data
        // is not yet complete. The loop has no bound of its own: it ends when a completed download
        // appears or when an assertion in await fails.
        for (int n = 1; ; n++) {
            SocketParam reply = await(n);
            if (reply.getServiceID() == SocketParamFactory.ServiceID_Client_Download) {
                DownloadData data = new Gson().fromJson(reply.getData(), DownloadData.class);
                if (data.getIsCompleted()) return data;
            }
        }
    }
}
