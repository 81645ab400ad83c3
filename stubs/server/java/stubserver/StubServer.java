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
//   GET  /api/v1/android/ad/config_list?pid&t&sign          ad_scenes.json: the pid's listed scenes
//   GET  /api/v1/android/ad/config?pid&key&ad_type&t&sign   ad_scenes.json: one scene's platform config
//   POST /api/v1/android/ad/log                recorded as an ad event (adEvents())
//   GET  /img/<file>                           img/<file>
//   any  <path>                                routes/<path>.json when that file exists, else
//                                              {"code":0,"msg":"success","data":{}}
// See stubs/data/README.md for the data files.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    public static final int DEFAULT_PORT = 18423;
    /** Same salt as the client (SdkProxyBase.startInit): sign = md5(pid + SIGN_SALT + t), lowercase hex. */
    public static final String SIGN_SALT = "YOUR_SIGN_SALT";

    public static final String APP_INFO_PATH = "/api/v1/app/info";
    public static final String UPGRADE_CHECK_PATH = "/api/open/apk_version/check";
    public static final String DOWNLOAD_PATH = "/download/";
    public static final String DOC_PATH = "/doc/";
    public static final String AD_CONFIG_LIST_PATH = "/api/v1/android/ad/config_list";
    public static final String AD_CONFIG_PATH = "/api/v1/android/ad/config";
    public static final String AD_LOG_PATH = "/api/v1/android/ad/log";
    public static final String IMG_PATH = "/img/";

    /** Error codes in the JSON envelope. */
    public static final int CODE_BAD_PARAMS = 1001;
    public static final int CODE_BAD_SIGN = 1002;
    public static final int CODE_UNKNOWN_PID = 1003;
    public static final int CODE_NO_APK = 1004;
    public static final int CODE_NO_AD_SCENE = 1005;

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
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
            HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            StubServer stub = new StubServer(httpServer, executor);
            httpServer.createContext("/", stub::handle);
            httpServer.setExecutor(executor);
            httpServer.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException("StubServer: cannot listen on port " + port, e);
        }
    }

    /** Stops the server at once and frees the port. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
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
            String line = ex.getRequestMethod() + " " + path + (rawQuery != null ? "?" + rawQuery : "")
                    + (body.isEmpty() ? "" : " " + body);
            received.add(line);
            if (echo) {
                System.out.println("[stub] " + line);
            }

            Map<String, String> params = parseQuery(rawQuery);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (!body.isEmpty() && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
                params.putAll(parseQuery(body));
            }

            if (APP_INFO_PATH.equals(path)) {
                appInfo(ex, params);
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
            sendJson(ex, envelope(CODE_NO_AD_SCENE, "广告场景不存在：" + params.get("key"), null));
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
