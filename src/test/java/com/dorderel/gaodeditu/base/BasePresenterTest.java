package com.dorderel.gaodeditu.base;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.data.bean.VersionUpdateBean;
import com.dorderel.gaodeditu.event.LogoutEvent;
import com.dorderel.gaodeditu.mvp.presenter.VersionUpdatePresenter;
import com.dorderel.gaodeditu.mvp.view.IVersionUpdateView;
import com.sun.net.httpserver.HttpServer;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * How base.BasePresenter turns a server answer into what a view receives, through a real model
 * call: VersionUpdatePresenter → MainModelImpl → RetrofitBuild → the backend's name (stubs/hosts)
 * → a server in this test that gives the answer set here.
 */
@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {

    private HttpServer server;
    private volatile String answer;
    private volatile String tokenHeader;
    private final RecordingView view = new RecordingView();
    private final List<LogoutEvent> logouts = new ArrayList<>();
    private VersionUpdatePresenter presenter;

    @Before
    public void setUp() throws IOException {
        // A backend stand-in that an earlier test started holds the port; its copies hand the port
        // over through this system property, and so does this test (the stand-in starts anew when
        // next asked).
        Object running = System.getProperties().remove("standin.backend.servers");
        if (running instanceof List) {
            for (Object s : (List<?>) running) {
                ((HttpServer) s).stop(0);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 9099), 0);
        server.createContext("/version/checkAndUpgrade", exchange -> {
            tokenHeader = exchange.getRequestHeaders().getFirst("token");
            byte[] body = answer.getBytes(UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        EventBus.getDefault().register(this);
        presenter = new VersionUpdatePresenter(Robolectric.buildActivity(Activity.class).setup().get());
        presenter.onCreate();
        presenter.onAttach(view);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        server.stop(0);
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        logouts.add(event);
    }

    @Test
    public void failuresKeepTheServerTextExceptForcedLogoutAndServiceError() {
        // not logged in: no token header
        answer = "{\"status\":\"0\",\"errorCode\":\"2201\",\"errorMsg\":\"nothing here\"}";
        presenter.update();
        waitUntilDone();
        assertNull(tokenHeader);
        assertEquals("nothing here", view.errors.get(0));
        assertTrue(logouts.isEmpty());

        // 9001: the service-error text instead of the server's
        answer = "{\"status\":\"0\",\"errorCode\":\"9001\",\"errorMsg\":\"db down\"}";
        presenter.update();
        waitUntilDone();
        assertEquals(MainApplication.getContext().getString(R.string.tip_service_error), view.errors.get(1));
        assertTrue(logouts.isEmpty());

        // 1014: the login is no longer valid: a LogoutEvent, and no text
        answer = "{\"status\":\"0\",\"errorCode\":\"1014\",\"errorMsg\":\"token invalid\"}";
        presenter.update();
        waitUntilDone();
        assertEquals("", view.errors.get(2));
        assertEquals(1, logouts.size());
        assertNull(view.result);
    }

    @Test
    public void noServerGivesTheServiceErrorText() {
        server.stop(0);
        presenter.update();
        waitUntilDone();
        assertEquals(MainApplication.getContext().getString(R.string.tip_service_error), view.errors.get(0));
        assertTrue(logouts.isEmpty());
    }

    /**
     * The answer arrives on the main thread after the request ran on an io thread.
     */
    private void waitUntilDone() {
        int before = view.finished;
        TestSupport.waitFor(() -> view.finished > before);
    }

    private static class RecordingView implements IVersionUpdateView {
        VersionUpdateBean result;
        final List<String> errors = new ArrayList<>();
        volatile int finished;

        @Override
        public void showProgressBar() {
        }

        @Override
        public void dissProgressBar() {
            finished++;
        }

        @Override
        public void showResult(VersionUpdateBean result) {
            this.result = result;
        }

        @Override
        public void showError(String error) {
            errors.add(error);
        }
    }
}
