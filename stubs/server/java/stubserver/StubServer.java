// Stand-in for the SDK backend (every URL in UrlConstants: app info / init, upgrade check and APK
// download, agreement pages, BI logs, ad log and config, activation, ...). The real servers are
// not available here; the SDK reaches this one because BaseHttp replaces scheme+host of each URL
// by the SDK config key "server_url" (http://127.0.0.1:18423).
//
// A small working HTTP server on com.sun.net.httpserver (plain JDK). It answers from the data
// files under stubs/data/ (read at request time, so a test may swap files or the data dir), uses
// the same sign rule as the client, and records every request it receives.
//
// Paths:
//   GET  /api/v1/app/info?pid&t&sign          app_info.json (pid -> data object)
//   GET  /api/open/apk_version/check?pid&package_name&version_code&version_name&channel
//                                              upgrade.json (package name or "*" -> latest version)
//   GET  /download/<file>                      apk/<file>
//   GET  /doc/<file>                           doc/<file>; /agreement/<x>/index.html and
//                                              /privacy/<x>/index.html -> doc/agreement.html, doc/privacy.html
//   GET  /api/v1/app/func_status?key           platform.json "func_status" (pid -> key -> 0/1)
//   GET  /api/v1/app/online_config             platform.json "online_config" (pid -> object)
//   GET  /api/v1/notices?num&sort              platform.json "notices" (pid -> list), by publish_time
//   GET  /api/v1/ab_plans?plan_id&uuid         platform.json "ab_plans" (plan -> groups), one group per plan and uuid
//   POST /api/v2/sensitive_word/check content  platform.json "sensitive_words" (the words found)
//   GET  /api/v1/android/users/activate?uuid   how often this uuid was activated
//   (these six check the sign like app info)
//   GET  /api/v1/android/ad/config_list?pid&t&sign          ad_scenes.json: the pid's listed scenes
//   GET  /api/v1/android/ad/config?pid&key&ad_type&t&sign   ad_scenes.json: one scene's platform config
//   POST /api/v1/android/ad/log                recorded as an ad event (adEvents())
//   GET  /img/<file>                           img/<file>
//   any  <path>                                routes/<path>.json when that file exists, else
//                                              {"code":0,"msg":"success","data":{}}
//   WS   /?pid&uid&uuid&people_id&real_name_auth_status&t&sign
//                                              the anti-addiction websocket (Java-WebSocket's
//                                              WebSocketServer): sign = md5(pid + uid + SIGN_SECRET + t),
//                                              a bad one is closed with 1008; pings are answered
// HTTP and the websocket share the one port: the front door hands each connection to the HTTP
// server or to the websocket server by its first request's "Upgrade: websocket" header.
// Every request and websocket event is recorded in received(); setEcho(true) also prints it.
// See stubs/data/README.md for the data files.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public final class StubServer {

    public static final int DEFAULT_PORT = 18423;
    /** Same salt as the client (SdkProxyBase.startInit): sign = md5(pid + SIGN_SALT + t), lowercase hex. */
    public static final String SIGN_SALT = "YOUR_SIGN_SALT";
    /** Same secret as the client (WebSocketManager.connect): sign = md5(pid + uid + SIGN_SECRET + t). */
    public static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

    public static final String APP_INFO_PATH = "/api/v1/app/info";
    public static final String UPGRADE_CHECK_PATH = "/api/open/apk_version/check";
    public static final String DOWNLOAD_PATH = "/download/";
    public static final String DOC_PATH = "/doc/";
    public static final String FUNC_STATUS_PATH = "/api/v1/app/func_status";
    public static final String ONLINE_CONFIG_PATH = "/api/v1/app/online_config";
    public static final String NOTICES_PATH = "/api/v1/notices";
    public static final String AB_TEST_PATH = "/api/v1/ab_plans";
    public static final String MSG_SEC_CHECK_PATH = "/api/v2/sensitive_word/check";
    public static final String ACTIVATE_PATH = "/api/v1/android/users/activate";
    public static final String AD_CONFIG_LIST_PATH = "/api/v1/android/ad/config_list";
    public static final String AD_CONFIG_PATH = "/api/v1/android/ad/config";
    public static final String AD_LOG_PATH = "/api/v1/android/ad/log";
    public static final String IMG_PATH = "/img/";

    /** Error codes in the JSON envelope. */
    public static final int CODE_BAD_PARAMS = 1001;
    public static final int CODE_BAD_SIGN = 1002;
    public static final int CODE_UNKNOWN_PID = 1003;
    public static final int CODE_NO_APK = 1004;
    public static final int CODE_UNKNOWN_KEY = 1005;

    private final HttpServer server;
    private final ExecutorService executor;
    private ServerSocket front;
    private WebSocketServer webSocket;
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Integer> activations = new java.util.concurrent.ConcurrentHashMap<>();
    private final List<String> adEvents = Collections.synchronizedList(new ArrayList<>());
    private volatile File dataDir;
    private volatile boolean echo;

    private StubServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
        this.dataDir = new File(System.getProperty("stubserver.dataDir", "stubs/data"));
    }

    /** Starts the server on the default port 18423. */
    public static StubServer start() {
        return start(DEFAULT_PORT);
    }

    /** Starts the server on 127.0.0.1:port and returns it (port 0 picks a free port). */
    public static StubServer start(int port) {
        try {
            HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            StubServer stub = new StubServer(httpServer, executor);
            httpServer.createContext("/", stub::handle);
            httpServer.setExecutor(executor);
            httpServer.start();
            stub.startWebSocket();
            stub.front = new ServerSocket();
            stub.front.setReuseAddress(true);
            stub.front.bind(new InetSocketAddress("127.0.0.1", port));
            executor.execute(stub::acceptFront);
            return stub;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("StubServer: cannot listen on port " + port, e);
        }
    }

    /** Stops the server at once and frees the port. */
    public void stop() {
        try {
            front.close();
            webSocket.stop(0);
        } catch (IOException | InterruptedException ignored) {
        }
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return front.getLocalPort();
    }

    /** e.g. http://127.0.0.1:18423 */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Every request so far, in order, as "METHOD path?query" plus " body" when there is a body (raw, as sent). */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void clearReceived() {
        received.clear();
    }

    /** Directory holding app_info.json, upgrade.json, apk/, doc/, routes/ (default stubs/data, or -Dstubserver.dataDir). */
    public void setDataDir(File dir) {
        this.dataDir = dir;
    }

    public File getDataDir() {
        return dataDir;
    }

    /** Prints each received request to stdout. */
    public void setEcho(boolean echo) {
        this.echo = echo;
    }

    /** By hand: java -cp <classes> stubserver.StubServer [port] [dataDir]; runs until killed. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer stub = start(port);
        if (args.length > 1) {
            stub.setDataDir(new File(args[1]));
        }
        stub.setEcho(true);
        System.out.println("StubServer listening on " + stub.getBaseUrl() + ", data " + stub.getDataDir().getAbsolutePath());
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath();
            String rawQuery = uri.getRawQuery();
            String body = readAll(ex.getRequestBody());
            record(ex.getRequestMethod() + " " + path + (rawQuery != null ? "?" + rawQuery : "")
                    + (body.isEmpty() ? "" : " " + body));

            Map<String, String> params = parseQuery(rawQuery);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (!body.isEmpty() && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
                params.putAll(parseQuery(body));
            }

            if (APP_INFO_PATH.equals(path)) {
                appInfo(ex, params);
            } else if (path.equals(FUNC_STATUS_PATH) || path.equals(ONLINE_CONFIG_PATH) || path.equals(NOTICES_PATH)
                    || path.equals(AB_TEST_PATH) || path.equals(MSG_SEC_CHECK_PATH) || path.equals(ACTIVATE_PATH)) {
                sendJson(ex, lookUp(path, params));
            } else if (UPGRADE_CHECK_PATH.equals(path)) {
                upgradeCheck(ex, params);
            } else if (path.startsWith(DOWNLOAD_PATH)) {
                sendFile(ex, new File(new File(dataDir, "apk"), safeName(path.substring(DOWNLOAD_PATH.length()))),
                        "application/vnd.android.package-archive");
            } else if (path.startsWith(DOC_PATH)) {
                sendFile(ex, new File(new File(dataDir, "doc"), safeName(path.substring(DOC_PATH.length()))),
                        "text/html; charset=utf-8");
            } else if (AD_CONFIG_LIST_PATH.equals(path) || AD_CONFIG_PATH.equals(path)) {
                adConfig(ex, params, AD_CONFIG_PATH.equals(path));
            } else if (AD_LOG_PATH.equals(path)) {
                adLog(ex, params);
            } else if (path.startsWith(IMG_PATH)) {
                sendFile(ex, new File(new File(dataDir, "img"), safeName(path.substring(IMG_PATH.length()))), "image/png");
            } else if (path.startsWith("/agreement/") && path.endsWith("/index.html")) {
                sendFile(ex, new File(new File(dataDir, "doc"), "agreement.html"), "text/html; charset=utf-8");
            } else if (path.startsWith("/privacy/") && path.endsWith("/index.html")) {
                sendFile(ex, new File(new File(dataDir, "doc"), "privacy.html"), "text/html; charset=utf-8");
            } else {
                File route = new File(new File(dataDir, "routes"), path.replaceFirst("^/+", "") + ".json");
                if (!path.contains("..") && route.isFile()) {
                    sendFile(ex, route, "application/json; charset=utf-8");
                } else {
                    sendJson(ex, envelope(0, "success", new LinkedHashMap<>()));
                }
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", ("stub server error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void record(String line) {
        received.add(line);
        if (echo) {
            System.out.println("[stub] " + line);
        }
    }

    // ---------------------------------------------------------------- front door and websocket

    private void acceptFront() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                executor.execute(() -> route(client));
            } catch (IOException ignored) {
            }
        }
    }

    /** Reads the request head, then joins the connection to the websocket or the HTTP server. */
    private void route(Socket client) {
        try (Socket in = client) {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            InputStream input = in.getInputStream();
            int matched = 0;
            for (int b; matched < 4 && (b = input.read()) != -1; ) {
                head.write(b);
                matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
            }
            boolean ws = head.toString("ISO-8859-1").toLowerCase().contains("upgrade: websocket");
            try (Socket out = new Socket("127.0.0.1", ws ? webSocket.getPort() : server.getAddress().getPort())) {
                out.getOutputStream().write(head.toByteArray());
                executor.execute(() -> pump(out, in));
                pump(in, out);
            }
        } catch (IOException ignored) {
        }
    }

    /** Copies from one socket to the other until either ends, then closes both. */
    private static void pump(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void startWebSocket() throws InterruptedException {
        CountDownLatch started = new CountDownLatch(1);
        webSocket = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override
            public void onStart() {
                started.countDown();
            }

            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                Map<String, String> params = parseQuery(URI.create(handshake.getResourceDescriptor()).getRawQuery());
                String sign = md5Hex(params.get("pid") + params.get("uid") + SIGN_SECRET + params.get("t"));
                if (!sign.equals(params.get("sign"))) {
                    record("WS refused " + handshake.getResourceDescriptor());
                    conn.close(CloseFrame.POLICY_VALIDATION, "签名错误");
                    return;
                }
                conn.setAttachment(params.get("uid"));
                record("WS open " + handshake.getResourceDescriptor());
            }

            @Override
            public void onWebsocketPing(WebSocket conn, Framedata f) {
                record("WS ping uid=" + conn.getAttachment());
                super.onWebsocketPing(conn, f);
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                record("WS message uid=" + conn.getAttachment() + " " + message);
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                record("WS close uid=" + conn.getAttachment() + " " + code);
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                record("WS error " + ex);
            }
        };
        webSocket.setReuseAddr(true);
        webSocket.start();
        started.await();
    }

    // ---------------------------------------------------------------- app info

    private void appInfo(HttpExchange ex, Map<String, String> params) throws IOException {
        String pid = params.get("pid");
        String t = params.get("t");
        String sign = params.get("sign");
        if (isEmpty(pid) || isEmpty(t) || isEmpty(sign)) {
            sendJson(ex, envelope(CODE_BAD_PARAMS, "缺少参数pid、t或sign", null));
            return;
        }
        Map<String, Object> apps = readJsonFile("app_info.json");
        Object entry = apps.get(pid);
        // an app's own "_sign_salt" (a secret the client does not share) makes every sign wrong
        Object salt = entry instanceof Map ? ((Map<?, ?>) entry).get("_sign_salt") : null;
        if (!md5Hex(pid + (salt != null ? salt : SIGN_SALT) + t).equals(sign)) {
            sendJson(ex, envelope(CODE_BAD_SIGN, "签名错误", null));
            return;
        }
        if (!(entry instanceof Map)) {
            sendJson(ex, envelope(CODE_UNKNOWN_PID, "无效的pid：" + pid, null));
            return;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> app = (Map<String, Object>) entry;
        Object httpStatus = app.get("_http_status");
        if (httpStatus instanceof Number) {
            // a data entry can make the server fail, e.g. "_http_status": 500
            send(ex, ((Number) httpStatus).intValue(), "text/plain; charset=utf-8",
                    "Internal Server Error".getBytes(StandardCharsets.UTF_8));
            return;
        }
        sendJson(ex, envelope(0, "success", withoutPrivateKeys(app)));
    }

    // ---------------------------------------------------------------- look-ups

    @SuppressWarnings("unchecked")
    private Map<String, Object> lookUp(String path, Map<String, String> params) throws IOException {
        String pid = params.get("pid");
        if (isEmpty(pid) || isEmpty(params.get("t")) || !md5Hex(pid + SIGN_SALT + params.get("t")).equals(params.get("sign"))) {
            return envelope(CODE_BAD_SIGN, "签名错误", null);
        }
        Map<String, Object> platform = readJsonFile("platform.json");
        Map<String, Object> data = new LinkedHashMap<>();
        switch (path) {
            case FUNC_STATUS_PATH: {
                Map<String, Object> switches = section(platform, "func_status", pid);
                String key = params.get("key");
                if (key == null || !switches.containsKey(key)) {
                    return envelope(CODE_UNKNOWN_KEY, "未知的功能开关：" + key, null);
                }
                data.put("key", key);
                data.put("status", switches.get(key));
                return envelope(0, "success", data);
            }
            case ONLINE_CONFIG_PATH:
                Map<String, Object> config = section(platform, "online_config", pid);
                return config.isEmpty() ? envelope(CODE_UNKNOWN_PID, "无效的pid：" + pid, null) : envelope(0, "success", config);
            case NOTICES_PATH: {
                List<Object> notices = new ArrayList<>();
                Object list = ((Map<String, Object>) platform.getOrDefault("notices", new LinkedHashMap<>())).get(pid);
                if (list instanceof List) {
                    notices.addAll((List<Object>) list);
                }
                java.util.Comparator<Object> byTime = java.util.Comparator.comparingLong(n -> ((Number) ((Map<?, ?>) n).get("publish_time")).longValue());
                notices.sort("asc".equals(params.get("sort")) ? byTime : byTime.reversed());
                int num = parseInt(params.get("num"), notices.size());
                return envelope(0, "success", notices.subList(0, Math.max(0, Math.min(num, notices.size()))));
            }
            case AB_TEST_PATH: {
                String plan = params.get("plan_id");
                Object groups = ((Map<String, Object>) platform.getOrDefault("ab_plans", new LinkedHashMap<>())).get(plan);
                if (!(groups instanceof List) || ((List<?>) groups).isEmpty()) {
                    return envelope(CODE_UNKNOWN_KEY, "未知的实验：" + plan, null);
                }
                List<?> all = (List<?>) groups;
                data.put("plan_id", plan);
                data.put("group", all.get(Math.floorMod(md5Hex(plan + params.get("uuid")).hashCode(), all.size())));
                return envelope(0, "success", data);
            }
            case MSG_SEC_CHECK_PATH: {
                List<Object> hits = new ArrayList<>();
                String content = params.getOrDefault("content", "");
                for (Object word : (List<Object>) platform.getOrDefault("sensitive_words", new ArrayList<>())) {
                    if (content.contains(String.valueOf(word))) {
                        hits.add(word);
                    }
                }
                data.put("result", hits.isEmpty() ? 0 : 1);
                data.put("hit_words", hits);
                return envelope(0, "success", data);
            }
            default:
                data.put("activate_times", activations.merge(params.getOrDefault("uuid", ""), 1, Integer::sum));
                return envelope(0, "success", data);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> section(Map<String, Object> platform, String name, String pid) {
        Object byPid = ((Map<String, Object>) platform.getOrDefault(name, new LinkedHashMap<>())).get(pid);
        return byPid instanceof Map ? (Map<String, Object>) byPid : new LinkedHashMap<>();
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    // ---------------------------------------------------------------- upgrade

    private void upgradeCheck(HttpExchange ex, Map<String, String> params) throws IOException {
        String packageName = params.get("package_name");
        long clientVersion;
        try {
            clientVersion = Long.parseLong(params.get("version_code"));
        } catch (Exception e) {
            sendJson(ex, envelope(CODE_BAD_PARAMS, "缺少参数version_code", null));
            return;
        }
        Map<String, Object> all = readJsonFile("upgrade.json");
        Object entry = packageName != null && all.containsKey(packageName) ? all.get(packageName) : all.get("*");
        if (!(entry instanceof Map)) {
            sendJson(ex, envelope(0, "success", new LinkedHashMap<>()));
            return;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> latest = (Map<String, Object>) entry;
        long latestVersion = ((Number) latest.get("version_code")).longValue();
        if (latestVersion <= clientVersion) {
            // nothing newer: empty data
            sendJson(ex, envelope(0, "success", new LinkedHashMap<>()));
            return;
        }
        String fileName = String.valueOf(latest.get("file"));
        File apk = new File(new File(dataDir, "apk"), safeName(fileName));
        if (!apk.isFile()) {
            sendJson(ex, envelope(CODE_NO_APK, "安装包不存在：" + fileName, null));
            return;
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        if (isEmpty(host)) {
            host = "127.0.0.1:" + getPort();
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", latest.get("title"));
        data.put("version_code", latestVersion);
        data.put("version_name", latest.get("version_name"));
        data.put("file_size", latest.get("file_size"));
        data.put("publish_time", latest.get("publish_time"));
        data.put("content", latest.get("content"));
        data.put("is_force", latest.get("is_force"));
        data.put("md5", md5Hex(Files.readAllBytes(apk.toPath())));
        data.put("download_url", "http://" + host + DOWNLOAD_PATH + apk.getName());
        sendJson(ex, envelope(0, "success", data));
    }

    // ---------------------------------------------------------------- ads

    /** Each ad event received so far, in order, as "scene_id ad_style ad_platform action". */
    public List<String> adEvents() {
        synchronized (adEvents) {
            return new ArrayList<>(adEvents);
        }
    }

    private void adLog(HttpExchange ex, Map<String, String> params) throws IOException {
        String event = params.get("scene_id") + " " + params.get("ad_style") + " " + params.get("ad_platform") + " " + params.get("action");
        adEvents.add(event);
        if (echo) {
            System.out.println("[stub] ad event: " + event);
        }
        sendJson(ex, envelope(0, "success", new LinkedHashMap<>()));
    }

    /**
     * ad_scenes.json (pid -> scene id -> scene): the pid's scenes not marked "listed": false as
     * data.ad_config, or the one scene of the given key and ad_type as data; each scene's platform
     * config is built by platformConfig.
     */
    private void adConfig(HttpExchange ex, Map<String, String> params, boolean single) throws IOException {
        String pid = params.get("pid");
        String t = params.get("t");
        String sign = params.get("sign");
        if (isEmpty(pid) || isEmpty(t) || isEmpty(sign)) {
            sendJson(ex, envelope(CODE_BAD_PARAMS, "缺少参数pid、t或sign", null));
            return;
        }
        if (!md5Hex(pid + SIGN_SALT + t).equals(sign)) {
            sendJson(ex, envelope(CODE_BAD_SIGN, "签名错误", null));
            return;
        }
        Object scenes = readJsonFile("ad_scenes.json").get(pid);
        if (!(scenes instanceof Map)) {
            sendJson(ex, envelope(CODE_UNKNOWN_PID, "无效的pid：" + pid, null));
            return;
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) scenes).entrySet()) {
            Map<?, ?> scene = (Map<?, ?>) e.getValue();
            String type = String.valueOf(((Number) scene.get("ad_type")).intValue());
            if (single && e.getKey().equals(params.get("key")) && type.equals(params.get("ad_type"))) {
                sendJson(ex, envelope(0, "success", platformConfig(scene)));
                return;
            }
            if (!Boolean.FALSE.equals(scene.get("listed"))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("key", e.getKey());
                item.put("ad_type", type);
                item.put("ad_hub_platforms", platformConfig(scene));
                list.add(item);
            }
        }
        if (single) {
            sendJson(ex, envelope(CODE_UNKNOWN_KEY, "广告场景不存在：" + params.get("key"), null));
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ad_config", list);
        sendJson(ex, envelope(0, "success", data));
    }

    /** The client's platform config (ADKey names) of a scene: app ids, ad ids, sort list, switches. */
    private static Map<String, Object> platformConfig(Map<?, ?> scene) {
        String[] names = {"splash", "banner", "interaction", "reward_video", "full_screen_video", "native_express", "native"};
        String name = names[((Number) scene.get("ad_type")).intValue() - 1000];
        Map<String, Object> appIds = new LinkedHashMap<>();
        Map<String, Object> adIds = new LinkedHashMap<>();
        Object platforms = scene.get("platforms");
        if (platforms instanceof Map) {
            for (Map.Entry<?, ?> p : ((Map<?, ?>) platforms).entrySet()) {
                appIds.put(String.valueOf(p.getKey()), ((Map<?, ?>) p.getValue()).get("app_id"));
                adIds.put(String.valueOf(p.getKey()), ((Map<?, ?>) p.getValue()).get("ad_id"));
            }
        }
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("app_id", appIds);
        config.put(name, adIds);
        config.put(name + "_sort", scene.get("sort") != null ? scene.get("sort") : new ArrayList<>());
        config.put("disable_all", Boolean.TRUE.equals(scene.get("disable_all")));
        config.put("disable_version", scene.get("disable_version") != null ? scene.get("disable_version") : "");
        return config;
    }

    // ---------------------------------------------------------------- helpers

    private Map<String, Object> readJsonFile(String name) throws IOException {
        File file = new File(dataDir, name);
        if (!file.isFile()) {
            return new LinkedHashMap<>();
        }
        return Json.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private static Map<String, Object> withoutPrivateKeys(Map<String, Object> map) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                out.put(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        if (data != null) {
            map.put("data", data);
        }
        return map;
    }

    private static void sendJson(HttpExchange ex, Map<String, Object> json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", Json.write(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendFile(HttpExchange ex, File file, String type) throws IOException {
        if (!file.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static String safeName(String name) {
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..")) {
            return "_invalid_";
        }
        return name;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                map.put(key, value);
            }
        }
        return map;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Lowercase hex MD5, as MD5Utils.getMD5Str / FileUtils.getFileMD5 on the client. */
    static String md5Hex(String s) {
        return md5Hex(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5Hex(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
