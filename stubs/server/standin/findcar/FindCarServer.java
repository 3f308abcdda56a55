// Stands in for the two WebSocket servers of find-my-car, ws://findcar.example:9082/websocket
// (ui/activity/findcar/NearFindCarActivity) and ws://push.example:9082/websocket
// (NearFindCarGmapActivity); stubs/hosts maps both names to 127.0.0.1, where one server on port
// 9082 serves both, told apart by the Host of the handshake. It keeps a parked car per device did
// (where and since when it is parked, whether it is online, whether it can be woken, whether its
// camera gets a photo) and answers from it:
// - find-car, {"did":n,"type":2,"action":1}: {"action":1,"msg":{"status":1|0,"datetime":<s>,
//   "latlng":{"latitude","longitude"}}}, the car's status and GPS position;
// - find-car, {"did":n,"type":1,"action":2}: the photo steps, each {"action":2,"msg":{"status":s}}:
//   an online car 1 (online), an offline one 0 (offline), 2 (wake-up), then 3 (woken, online
//   from then on) or 4 (wake failed, the end); then 5 with "url" (the photo) or 6 (no photo);
// - push, {"did":"<did>"}: the car's front photo is taken as above and, when there is one, pushed
//   as {"type":1,"url":"..."}; a failure pushes nothing.
// A car starts as the backend stand-in's data file (stubs/backend/data.json) has its device: online
// or not, parked where the device's latest trip ended, since then (elsewhere: online, parked where
// the device stand-in is, now). The photo is the file findcar_front.jpg that the backend stand-in
// serves from stubs/backend/files.
package standin.findcar;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class FindCarServer {

    public static final int PORT = 9082;
    public static final String PHOTO_URL = "http://msapp.carmaker.example:9099/files/findcar_front.jpg";
    /** Where a car the data file doesn't know is parked: where the device stand-in is. */
    public static final double LATITUDE = 31.230416, LONGITUDE = 121.473701;
    private static final String RUNNING = "standin.findcar.running";
    private static final Gson GSON = new Gson();

    /** A device's car, as the server knows it; a test changes it. */
    public static final class Car {
        public volatile boolean online = true;
        public volatile boolean wakeFails;
        public volatile boolean photoFails;
        private double latitude = LATITUDE, longitude = LONGITUDE;
        private long parkedAt = System.currentTimeMillis() / 1000;
    }

    private static Server running;
    private static final Map<String, Car> cars = new LinkedHashMap<>();

    private FindCarServer() {
    }

    /**
     * Starts the server once per class loader (Robolectric sandbox). Another sandbox's copy on
     * the port (kept in the system properties, which all copies share) is stopped first.
     */
    public static synchronized String start() throws Exception {
        Object other = System.getProperties().get(RUNNING);
        if (running == null || other != running.stopper) {
            if (other != null) ((Runnable) other).run();
            running = new Server();
            running.start();
            if (!running.started.await(10, TimeUnit.SECONDS) || running.failure != null) {
                throw new IllegalStateException("find-car stand-in: " + running.failure + " (another process on " + PORT + "?)");
            }
            System.getProperties().put(RUNNING, running.stopper);
        }
        return "127.0.0.1:" + PORT;
    }

    /** The car of a device did, as the data file has it on first use. */
    public static Car car(String did) {
        synchronized (cars) {
            return cars.computeIfAbsent(did, FindCarServer::seeded);
        }
    }

    private static Car seeded(String did) {
        Car car = new Car();
        JsonObject data;
        try {
            data = GSON.fromJson(Files.readString(Paths.get("stubs/backend/data.json")), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("find-car stand-in: " + e, e);
        }
        for (JsonElement d : data.getAsJsonArray("devices")) {
            JsonObject device = d.getAsJsonObject();
            if (!did.equals(device.get("did").getAsString())) continue;
            car.online = device.get("online").getAsBoolean();
            long latest = Long.MIN_VALUE;
            for (JsonElement t : data.getAsJsonArray("trips")) {
                JsonObject trip = t.getAsJsonObject();
                if (!device.get("serNum").equals(trip.get("serNum"))) continue;
                JsonArray points = trip.getAsJsonArray("points");
                JsonArray end = points.get(points.size() - 1).getAsJsonArray();
                ZoneId zone = ZoneId.systemDefault();
                long start = LocalDate.now(zone).minusDays(trip.get("daysAgo").getAsInt())
                        .atTime(LocalTime.parse(trip.get("start").getAsString())).atZone(zone).toEpochSecond();
                if (start > latest) {
                    latest = start;
                    car.latitude = end.get(0).getAsDouble();
                    car.longitude = end.get(1).getAsDouble();
                    car.parkedAt = start + end.get(2).getAsLong();
                }
            }
        }
        return car;
    }

    /** Forgets every car. */
    public static void reset() {
        synchronized (cars) {
            cars.clear();
        }
    }

    private static final class Server extends WebSocketServer {
        private final Set<WebSocket> push = Collections.newSetFromMap(new ConcurrentHashMap<>());
        private final CountDownLatch started = new CountDownLatch(1);
        private volatile Exception failure;
        private final Runnable stopper = () -> {
            try {
                stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        };

        Server() {
            super(new InetSocketAddress("127.0.0.1", PORT), Collections.<Draft>singletonList(new Draft_17()));
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String host = handshake.getFieldValue("Host");
            if (host != null && host.startsWith("push.example")) push.add(conn);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            push.remove(conn);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            JsonObject request = GSON.fromJson(message, JsonObject.class);
            if (request == null || !request.has("did")) return;
            Car car = car(request.get("did").getAsString());
            if (push.contains(conn)) {
                String url = takePhoto(car, null);
                if (url != null) conn.send(GSON.toJson(map("type", 1, "url", url)));
                return;
            }
            int action = request.has("action") ? request.get("action").getAsInt() : 0;
            if (action == 1) {
                conn.send(GSON.toJson(map("action", 1, "msg", map("status", car.online ? 1 : 0, "datetime", car.parkedAt,
                        "latlng", map("latitude", car.latitude, "longitude", car.longitude)))));
            } else if (action == 2) {
                takePhoto(car, conn);
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                failure = ex;
                started.countDown();
            }
        }
    }

    /** Wakes the car when needed and takes a photo; each step is sent to steps when given. */
    private static String takePhoto(Car car, WebSocket steps) {
        if (car.online) {
            step(steps, 1, null);
        } else {
            step(steps, 0, null);
            step(steps, 2, null);
            if (car.wakeFails) {
                step(steps, 4, null);
                return null;
            }
            car.online = true;
            step(steps, 3, null);
        }
        if (car.photoFails) {
            step(steps, 6, null);
            return null;
        }
        step(steps, 5, PHOTO_URL);
        return PHOTO_URL;
    }

    private static void step(WebSocket steps, int status, String url) {
        if (steps == null) return;
        Map<String, Object> msg = map("status", status);
        if (url != null) msg.put("url", url);
        steps.send(GSON.toJson(map("action", 2, "msg", msg)));
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }
}
