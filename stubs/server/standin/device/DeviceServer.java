// Stands in for the in-car device (the dash-cam unit), which the app reaches on the device's
// Wi-Fi at 192.168.43.1, TCP 7878 (socket/runnable/SocketRunnable). Here it listens on
// 127.0.0.1:7878 and the app is pointed at it with -Ddevice.host=127.0.0.1. It speaks the
// JSON-line protocol as the app's SocketClient frames it: one object per line,
// {"Data":"<string>","FunctionID":n,"ServiceID":n,"Status":n}; the line "exit" closes. It keeps
// its settings in memory and its media in a working copy of stubs/device/media (record,
// danger_video, danger_picture, one_key_video, one_key_picture under dated folders; camera/ is
// what its lens sees), which it lists, sends as a header line followed by the raw bytes, deletes,
// makes thumbnails and screenshots from, and adds to on a one-key photo or video. Its RTSP stream
// (192.168.43.1:8086) is a plain listener on 127.0.0.1:8086 that answers a player's connection.
package standin.device;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.ServerSocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class DeviceServer {
    public static final int PORT = 7878;
    /** The device's RTSP stream (live view, and a clip after FID 29). */
    public static final int RTSP_PORT = 8086;
    private static final String THREAD = "device-stand-in";
    private static final Path SHIPPED = Paths.get("stubs/device/media");
    private static final List<String> KINDS = Arrays.asList("record", "danger_video", "danger_picture", "one_key_video", "one_key_picture");
    /** Media type codes of the app (VideoType) to the folders they name; anything else: all. */
    private static final Map<Integer, List<String>> TYPES = new HashMap<>();
    static {
        TYPES.put(1, Arrays.asList("danger_video"));
        TYPES.put(2, Arrays.asList("record"));
        TYPES.put(3, Arrays.asList("one_key_video"));
        TYPES.put(4, Arrays.asList("one_key_picture"));
        TYPES.put(5, Arrays.asList("danger_picture"));
        TYPES.put(6, Arrays.asList("danger_video", "danger_picture"));
        TYPES.put(7, Arrays.asList("one_key_video", "one_key_picture"));
    }
    /** Where the device is, given with every medium. */
    private static final double LATITUDE = 31.230416, LONGITUDE = 121.473701;
    private static final int CLIP_SECONDS = 300;

    private static DeviceServer running;

    private final Map<Integer, JsonObject> settings = new HashMap<>();
    private final Map<Integer, Integer> nextStatus = new HashMap<>();
    private Path media;
    private Thread acceptor;

    /** Starts the device once per class loader (Robolectric sandbox); later calls return it,
     * listening again if another sandbox's device has taken the port since. */
    public static synchronized DeviceServer start() throws IOException {
        if (running == null) {
            running = new DeviceServer();
            running.reset();
        }
        if (running.acceptor == null || !running.acceptor.isAlive()) {
            running.listen();
        }
        return running;
    }

    /** Back to the shipped settings and media, for a test that needs a known device. */
    public synchronized void reset() throws IOException {
        settings.clear();
        nextStatus.clear();
        settings.put(1, json("{group:1,level:4,language_type:0}"));
        settings.put(4, json("{fcw_speed:1,fcw_level:2,ldw_level:2,ldw_speed:1,pcw_speed:2,pcw_level:3}"));
        settings.put(5, json("{carWidth:1800,distanceFromHead:1200,fixedHeight:1300,fixedCenterOffset:0,"
                + "pitch:0,yaw:0,roll:0,carType:1,obdType:1}"));
        settings.put(6, json("{password:'nicigo2024'}"));
        settings.put(13, json("{imei:'865372030012345',sim_number:'8986011234567890123',hareware_version:'H1.2',"
                + "apk_version:'330',rom_version:'MCN0.RV.V3.30'}"));
        settings.put(14, json("{status:true}"));
        settings.put(17, json("{isUploadPicture:true,isUploadVideo:false}"));
        settings.put(18, json("{resolution_ratio:1}"));
        settings.put(19, json("{status:1,threshold:120}"));
        settings.put(21, json("{name:'CMNET',apn:'cmnet',proxy:'',port:'',user:'',server:'',password:'',mmsc:'',"
                + "mmsproxy:'',mmsport:'',mcc:'460',mnc:'00',type:'default,supl',auth_type:'0',protocol:'IP',"
                + "roaming_protocol:'IP',carrier_enabled:'1',bearer:'0',bearer_bitmask:'0',mvno_type:'',"
                + "mvno_match_data:'',numeric:'46000',simOperatorName:'CMCC',groupIdLevel1:''}"));
        settings.put(24, json("{status:true}"));
        settings.put(25, json("{time:30}"));
        settings.put(28, json("{total:30436.0,available:12288.5}"));
        if (media != null) {
            try (Stream<Path> old = Files.walk(media)) {
                for (Path p : (Iterable<Path>) old.sorted(Collections.reverseOrder())::iterator) Files.delete(p);
            }
        }
        media = Files.createTempDirectory("device-media");
        try (Stream<Path> files = Files.walk(SHIPPED)) {
            for (Path from : (Iterable<Path>) files::iterator) {
                Path to = media.resolve(SHIPPED.relativize(from).toString());
                if (Files.isDirectory(from)) Files.createDirectories(to);
                else Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** The stored values of a setting (FID 7, 8 and 16 live in 4's), to change for a test. */
    public synchronized JsonObject setting(int functionId) {
        return settings.get(adas(functionId) ? 4 : functionId);
    }

    /** The next request with this FunctionID is answered with this Status and changes nothing
     * (0 refused, 2 not processed, 3 not ready, as a screenshot that isn't there yet). */
    public synchronized void failNext(int functionId, int status) {
        nextStatus.put(functionId, status);
    }

    @Override
    public synchronized String toString() {
        return "127.0.0.1:" + PORT + ", media in " + media;
    }

    private void listen() throws IOException {
        // A device started by another sandbox's copy of this class holds the port: stop it.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (THREAD.equals(t.getName())) {
                t.interrupt();
                try {
                    t.join(2000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        ServerSocketChannel server = ServerSocketChannel.open();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        acceptor = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept().socket();
                    Thread t = new Thread(() -> serve(socket), "device-connection");
                    t.setDaemon(true);
                    t.start();
                }
            } catch (IOException closed) {
                // interrupted by a newer device: the channel is closed
            }
        }, THREAD);
        acceptor.setDaemon(true);
        acceptor.start();
        stream();
    }

    /** RTSP on 8086: takes the player's connection and answers a line, enough for a player to
     * start; no picture is encoded. */
    private void stream() throws IOException {
        ServerSocketChannel server = ServerSocketChannel.open();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), RTSP_PORT));
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    try (Socket s = server.accept().socket()) {
                        s.getOutputStream().write("RTSP/1.0 200 OK\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    }
                }
            } catch (IOException closed) {
                // interrupted by a newer device: the channel is closed
            }
        }, THREAD);
        t.setDaemon(true);
        t.start();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            // a header line and the raw body leave together, as one write
            OutputStream out = new BufferedOutputStream(s.getOutputStream(), 1 << 16);
            String line;
            while ((line = in.readLine()) != null && !line.equals("exit")) {
                JsonObject request;
                try {
                    request = new JsonParser().parse(line).getAsJsonObject();
                } catch (RuntimeException notJson) {
                    continue;
                }
                answer(request, out);
                out.flush();
            }
        } catch (IOException gone) {
            // the app closed or reset the connection
        }
    }

    private synchronized void answer(JsonObject request, OutputStream out) throws IOException {
        int fid = request.get("FunctionID").getAsInt();
        int sid = request.get("ServiceID").getAsInt();
        String data = request.has("Data") ? request.get("Data").getAsString() : "";
        int replySid = fid == 12 ? 2 : sid == 0 ? 0 : 6;
        Integer forced = nextStatus.remove(fid);
        if (forced != null) {
            send(out, fid, replySid, forced, "");
            return;
        }
        switch (fid) {
            case 2:
            case 27:
                if (sid == 0) {
                    send(out, fid, 0, 1, fid == 2 ? videoFileList(data) : mediaList(data));
                } else {
                    download(out, fid, json(data));
                }
                return;
            case 6:
                settings.get(6).addProperty("password", data);
                send(out, fid, replySid, 1, data);
                return;
            case 10:
                send(out, fid, 0, 1, configAll().toString());
                return;
            case 12:
                byte[] frame = Files.readAllBytes(media.resolve("camera/frame.jpg"));
                JsonObject file = json(data);
                file.addProperty("length", frame.length);
                send(out, fid, replySid, 1, file.toString());
                out.write(frame);
                return;
            case 13:
                send(out, fid, 0, 1, check().toString());
                return;
            case 15:
                send(out, fid, replySid, 1, "");
                return;
            case 22:
                delete(out, fid, data);
                return;
            case 23:
                thumbnail(out, fid, data);
                return;
            case 26:
                onekey(out, fid, json(data).get("type").getAsInt());
                return;
            case 29:
                JsonObject play = json(data);
                send(out, fid, replySid, find(play.get("type").getAsInt(), play.get("file").getAsString()) != null ? 1 : 0, "");
                return;
            default:
                JsonObject stored = setting(fid);
                if (stored == null) {
                    send(out, fid, replySid, 2, "");
                    return;
                }
                if (sid != 0) {
                    JsonObject given = json(data);
                    for (String key : new ArrayList<>(stored.keySet())) {
                        if (given.has(key) && allowed(fid, key)) stored.add(key, given.get(key));
                    }
                }
                send(out, fid, replySid, 1, stored.toString());
        }
    }

    private static boolean adas(int fid) {
        return fid == 7 || fid == 8 || fid == 16;
    }

    /** Sensitivity (7) sets only the levels and the warning speeds (8, 16) only the speeds. */
    private static boolean allowed(int fid, String key) {
        return fid == 7 ? key.endsWith("_level") : !adas(fid) || key.endsWith("_speed");
    }

    private JsonObject configAll() {
        JsonObject config = settings.get(5).deepCopy();
        JsonObject warning = settings.get(4);
        for (String key : Arrays.asList("pcw_speed", "fcw_speed", "fcw_level", "pcw_level")) config.add(key, warning.get(key));
        for (String line : Arrays.asList("solid", "dash")) {
            config.add("ldw_level_" + line, warning.get("ldw_level"));
            config.add("ldw_speed_" + line, warning.get("ldw_speed"));
        }
        config.add("group", settings.get(1).get("group"));
        for (String key : Arrays.asList("imei", "rom_version", "apk_version")) config.add(key, settings.get(13).get(key));
        return config;
    }

    /** Self-check: eight parts, 1 = normal; part 4 is the SD card, faulty when it has no space.
     * A "status" a test put in setting(13) is answered as it is. */
    private JsonObject check() {
        JsonObject check = settings.get(13).deepCopy();
        int sd = settings.get(28).get("total").getAsFloat() > 0 ? 1 : 0;
        if (!check.has("status")) check.addProperty("status", "[1,1,1,1," + sd + ",1,1,1]");
        check.add("obd_type", settings.get(5).get("obdType"));
        return check;
    }

    private List<String> kinds(int type) {
        return TYPES.getOrDefault(type, KINDS);
    }

    /** FID 27 list: MediaParam{mediaList: {kind: [{date, media_list, pic_list}]}}, newest first. */
    private String mediaList(String data) throws IOException {
        JsonObject param = json(data);
        JsonObject lists = new JsonObject();
        for (String kind : kinds(param.get("type").getAsInt())) {
            JsonArray days = new JsonArray();
            for (File day : sorted(media.resolve(kind).toFile(), true)) {
                JsonObject bean = new JsonObject();
                bean.addProperty("date", dashed(day.getName()));
                JsonArray mediaList = new JsonArray();
                JsonArray picList = new JsonArray();
                for (File f : sorted(day, true)) {
                    if (f.isDirectory()) {
                        JsonObject group = new JsonObject();
                        group.addProperty("time", f.getName());
                        JsonArray pictures = new JsonArray();
                        for (File picture : sorted(f, false)) pictures.add(medium(kind, day, f.getName(), picture, picture.getName()));
                        group.add("pictures", pictures);
                        picList.add(group);
                    } else {
                        mediaList.add(medium(kind, day, stem(f), f, coloned(f.getName())));
                    }
                }
                bean.add("media_list", mediaList);
                bean.add("pic_list", picList);
                days.add(bean);
            }
            lists.add(kind, days);
        }
        param.add("mediaList", lists);
        return param.toString();
    }

    private JsonObject medium(String kind, File day, String time, File f, String name) throws IOException {
        JsonObject m = new JsonObject();
        m.addProperty("name", name);
        m.addProperty("size", kilobytes(f));
        m.addProperty("type", f.getName().endsWith(".jpg") ? 2 : 1);
        m.add("gpsInfo", position(day.getName(), time));
        m.add("events", anchors(kind, day, time));
        return m;
    }

    /** FID 2 list: VideoFileList of parallel arrays, one row per date. */
    private String videoFileList(String data) throws IOException {
        return fileList(kinds(json(data).get("type").getAsInt()).get(0)).toString();
    }

    private JsonObject fileList(String kind) throws IOException {
        JsonArray dates = new JsonArray(), names = new JsonArray(), sizes = new JsonArray(), gps = new JsonArray(), anchors = new JsonArray();
        for (File day : sorted(media.resolve(kind).toFile(), true)) {
            JsonArray n = new JsonArray(), s = new JsonArray(), g = new JsonArray(), a = new JsonArray();
            for (File f : sorted(day, true)) {
                n.add(coloned(f.getName()));
                s.add(kilobytes(f));
                g.add(position(day.getName(), stem(f)));
                a.add(anchors(kind, day, stem(f)));
            }
            dates.add(dashed(day.getName()));
            names.add(n);
            sizes.add(s);
            gps.add(g);
            anchors.add(a);
        }
        JsonObject list = new JsonObject();
        list.add("date", dates);
        list.add("videoList", names);
        list.add("size", sizes);
        list.add("gps", gps);
        list.add("anchorList", anchors);
        return list;
    }

    /** A recorded clip is marked where a warning (a danger video) fell within it. */
    private JsonArray anchors(String kind, File day, String time) {
        JsonArray anchors = new JsonArray();
        if (kind.equals("record")) {
            for (File event : sorted(media.resolve("danger_video").resolve(day.getName()).toFile(), false)) {
                int at = seconds(stem(event)) - seconds(time);
                if (at >= 0 && at < CLIP_SECONDS) {
                    JsonObject anchor = new JsonObject();
                    anchor.addProperty("time", stem(event));
                    anchors.add(anchor);
                }
            }
        }
        return anchors;
    }

    /** Header {file, fileLength, type} with ServiceID 6, then exactly fileLength raw bytes. */
    private void download(OutputStream out, int fid, JsonObject param) throws IOException {
        Path file = find(param.get("type").getAsInt(), param.get("file").getAsString());
        if (file == null) {
            send(out, fid, 6, 0, "");
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        JsonObject header = new JsonObject();
        header.addProperty("file", param.get("file").getAsString());
        header.addProperty("fileLength", bytes.length);
        header.add("type", param.get("type"));
        send(out, fid, 6, 1, header.toString());
        out.write(bytes);
    }

    private void delete(OutputStream out, int fid, String data) throws IOException {
        JsonObject param = json(data);
        Path file = find(param.get("type").getAsInt(), param.get("file").getAsString());
        if (file != null) {
            Files.delete(file);
            // emptied time and date folders go too
            for (Path dir = file.getParent(); !KINDS.contains(dir.getFileName().toString()) && isEmpty(dir); dir = dir.getParent()) {
                Files.delete(dir);
            }
        }
        send(out, fid, 6, file != null ? 1 : 0, data);
    }

    /** The picture itself, or a video's first frame (the clips are motion JPEG), as Base64. */
    private void thumbnail(OutputStream out, int fid, String data) throws IOException {
        JsonObject param = json(data);
        Path file = find(param.get("type").getAsInt(), param.get("file").getAsString());
        if (file == null) {
            send(out, fid, 0, 0, "");
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        int start = indexOf(bytes, new byte[]{(byte) 0xFF, (byte) 0xD8}, 0);
        int end = indexOf(bytes, new byte[]{(byte) 0xFF, (byte) 0xD9}, start) + 2;
        send(out, fid, 0, 1, Base64.getEncoder().encodeToString(Arrays.copyOfRange(bytes, start, end)));
    }

    /** 1 video, 2 photo, 3 report: the camera's clip or frame is stored under today's folder. */
    private void onekey(OutputStream out, int fid, int type) throws IOException {
        // System.currentTimeMillis() is the app's clock too when both run in Robolectric
        Date now = new Date(System.currentTimeMillis());
        String day = new SimpleDateFormat("yyyyMMdd").format(now);
        String name = new SimpleDateFormat("HHmmss").format(now) + (type == 2 ? ".jpg" : ".mp4");
        Path dir = media.resolve(type == 2 ? "one_key_picture" : "one_key_video").resolve(day);
        Files.createDirectories(dir);
        Files.copy(media.resolve(type == 2 ? "camera/frame.jpg" : "camera/clip.mp4"), dir.resolve(name), StandardCopyOption.REPLACE_EXISTING);
        JsonObject reply = new JsonObject();
        reply.addProperty("type", type);
        reply.addProperty("file", day + "/" + name);
        send(out, fid, 6, 1, reply.toString());
    }

    /** A medium of the type's folders by its path "yyyyMMdd/HHmmss.mp4" or "yyyyMMdd/HHmmss/name". */
    private Path find(int type, String path) {
        for (String kind : kinds(type)) {
            Path dir = media.resolve(kind);
            Path file = dir.resolve(path).normalize();
            if (file.startsWith(dir) && !file.equals(dir) && Files.isRegularFile(file)) return file;
        }
        return null;
    }

    private void send(OutputStream out, int fid, int sid, int status, String data) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("Data", data);
        reply.addProperty("FunctionID", fid);
        reply.addProperty("ServiceID", sid);
        reply.addProperty("Status", status);
        out.write((reply + "\n").getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject position(String day, String time) {
        JsonObject p = new JsonObject();
        p.addProperty("latitude", LATITUDE);
        p.addProperty("longitude", LONGITUDE);
        p.addProperty("direction", 90.0f);
        try {
            p.addProperty("timestamp", new SimpleDateFormat("yyyyMMddHHmmss").parse(day + time).getTime());
        } catch (java.text.ParseException e) {
            p.addProperty("timestamp", 0L);
        }
        return p;
    }

    private static List<File> sorted(File dir, boolean newestFirst) {
        File[] files = dir.listFiles();
        List<File> list = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        list.sort(null);
        if (newestFirst) Collections.reverse(list);
        return list;
    }

    private static boolean isEmpty(Path dir) throws IOException {
        try (Stream<Path> entries = Files.list(dir)) {
            return !entries.findAny().isPresent();
        }
    }

    private static int indexOf(byte[] bytes, byte[] marker, int from) {
        for (int i = Math.max(from, 0); i + 1 < bytes.length; i++) {
            if (bytes[i] == marker[0] && bytes[i + 1] == marker[1]) return i;
        }
        return bytes.length - 2;
    }

    private static long kilobytes(File f) {
        return (f.length() + 1023) / 1024;
    }

    private static String stem(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    private static int seconds(String hhmmss) {
        return Integer.parseInt(hhmmss.substring(0, 2)) * 3600 + Integer.parseInt(hhmmss.substring(2, 4)) * 60 + Integer.parseInt(hhmmss.substring(4, 6));
    }

    /** "081530.mp4" is listed as "08:15:30.mp4". */
    private static String coloned(String name) {
        return name.substring(0, 2) + ":" + name.substring(2, 4) + ":" + name.substring(4);
    }

    /** "20240518" is listed as "2024-05-18". */
    private static String dashed(String day) {
        return day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6);
    }

    private static JsonObject json(String text) {
        JsonElement e = text == null || text.isEmpty() ? null : new JsonParser().parse(text);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
