// Stand-in for the app's backend: the HTTPS API, QR pages and files on 443 of the address the hosts file gives
// api.app.example (127.0.0.1), the terminals' WSS channel on that of ws.vendor.example (127.0.0.2).
package com.dramevik.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;


import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;

/**
 * One server per JVM. Robolectric loads this class once per sandbox, so the running server is
 * reached through a JDK-typed bridge kept in the system properties.
 */
public final class StubServer {

    private static final String KEY = "com.dramevik.stub.server";
    private static final File DATA = new File("stubs/server/data.json");
    private static final File FILES = new File("stubs/server/files");
    private static final File KEYSTORE = new File("target/stub-certs/server.p12");
    private static final char[] PASSWORD = "changeit".toCharArray();

    private static StubApi api;
    private static StubSocket socket;
    /** Files asked for since the last reset: path with query, as the OSS would log them. */
    private static final List<String> requests = new ArrayList<>();
    /** How long the WSS server takes to take up a new connection (a slow server), until the next reset. */
    private static volatile long terminalDelay;

    private StubServer() {
    }

    /** Starts both servers once per JVM; later calls return at once. Fails when a port can't be bound. */
    public static void start() {
        Properties props = System.getProperties();
        props.putIfAbsent(KEY + ".lock", new Object());
        synchronized (props.get(KEY + ".lock")) {
            if (props.get(KEY) != null) return;
            launch();
            props.put(KEY, new Function<Object[], Object>() {
                @Override
                public Object apply(Object[] args) {
                    return dispatch(args);
                }
            });
        }
    }

    /** Reloads data.json; SMS codes and sessions are dropped. */
    public static void reset() {
        call("reset");
    }

    /** The files asked for since the last reset, oldest first: path and query, e.g. /files/a.png?x-oss-process=... */
    public static List<String> fileRequests() {
        List<String> files = new ArrayList<>();
        for (String r : requests()) {
            if (r.startsWith("GET /files/")) {
                files.add(r.substring("GET ".length()));
            }
        }
        return files;
    }

    /** Requests since the last reset, oldest first: "POST /api/User/LogOut Uid=10001" or "GET /files/x.png?query". */
    @SuppressWarnings("unchecked")
    public static List<String> requests() {
        return (List<String>) call("requests");
    }

    /** Makes the announced new version a forced update (IsMust 1) until the next reset. */
    public static void setMustUpdate(boolean must) {
        call("mustUpdate", must);
    }

    /** The latest SMS code sent to the phone and not yet used, or null. */
    public static String lastSmsCode(String phone) {
        return (String) call("sms", phone);
    }

    /** A new session for the user with that phone: the UserLogin JSON that api/User/Login answers. */
    public static String signIn(String phone) {
        return (String) call("signIn", phone);
    }

    /** Until the next reset, api/Conf answers with no Data (no config published). */
    public static void dropConfig() {
        call("dropConfig");
    }

    /** Until the next reset, the WSS server answers a new connection only after ms milliseconds. */
    public static void delayTerminals(long ms) {
        call("delayTerminals", ms);
    }

    /** Closes every WSS connection, as the server sees it when the app's process is killed. */
    public static void dropTerminals() {
        call("dropTerminals");
    }

    /** Waits until a terminal screen has registered with that SourceUserID over WSS. */
    public static boolean awaitTerminal(String sourceUserId, long timeoutMillis) {
        return (Boolean) call("await", sourceUserId, timeoutMillis);
    }

    /** Opens the terminal's login QR URL as the signed-in user with that phone; returns the HTTP status. */
    public static int openLoginQr(String qrUrl, String phone) throws IOException {
        JSONObject login = JSON.parseObject(signIn(phone));
        return get(qrUrl, login.getString("Id"), login.getString("SignToken"));
    }

    /** Opens the payment QR URL paying with payWay (wechat, alipay, card) and payMoney; returns the HTTP status. */
    public static int openPayQr(String qrUrl, String payWay, String payMoney) throws IOException {
        return get(qrUrl + (qrUrl.contains("?") ? "&" : "?") + "payWay=" + URLEncoder.encode(payWay, "UTF-8")
                + "&payMoney=" + URLEncoder.encode(payMoney, "UTF-8"), null, null);
    }

    // ---- the bridge ----

    private static Object call(Object... args) {
        @SuppressWarnings("unchecked")
        Function<Object[], Object> bridge = (Function<Object[], Object>) System.getProperties().get(KEY);
        if (bridge == null) throw new IllegalStateException("StubServer.start() has not run");
        return bridge.apply(args);
    }

    private static Object dispatch(Object[] args) {
        String op = (String) args[0];
        if (op.equals("reset")) {
            api.reset();
            synchronized (requests) {
                requests.clear();
            }
            terminalDelay = 0;
            return null;
        }
        if (op.equals("delayTerminals")) {
            terminalDelay = (Long) args[1];
            return null;
        }
        if (op.equals("requests")) {
            synchronized (requests) {
                return new ArrayList<>(requests);
            }
        }
        if (op.equals("mustUpdate")) {
            api.setMustUpdate((Boolean) args[1]);
            return null;
        }
        if (op.equals("dropConfig")) {
            api.dropConfig();
            return null;
        }
        if (op.equals("dropTerminals")) {
            for (WebSocket conn : socket.getConnections()) {
                conn.close(CloseFrame.GOING_AWAY);
            }
            return null;
        }
        if (op.equals("sms")) return api.lastSmsCode((String) args[1]);
        if (op.equals("signIn")) return api.signIn((String) args[1]);
        if (op.equals("await")) {
            try {
                return socket.awaitTerminal((String) args[1], (Long) args[2]);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        throw new IllegalArgumentException(op);
    }

    // ---- start ----

    private static void launch() {
        final StubApi newApi = new StubApi(DATA);
        final SSLContext ssl;
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(KEYSTORE);
            try {
                keyStore.load(in, PASSWORD);
            } finally {
                in.close();
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(keyStore, PASSWORD);
            // Conscrypt: the JDK's own server TLS breaks once Robolectric has put Conscrypt first.
            ssl = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
            ssl.init(kmf.getKeyManagers(), null, null);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in TLS key " + KEYSTORE.getAbsolutePath() + ": " + e, e);
        }
        final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        final Exception[] failure = new Exception[1];
        final StubSocket[] made = new StubSocket[1];
        final HttpsServer[] https = new HttpsServer[1];
        final CountDownLatch built = new CountDownLatch(1);
        // Built and run on a daemon thread, so that the threads both servers make are daemons too.
        Thread runner = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    https[0] = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.app.example"), 443), 50);
                    https[0].setHttpsConfigurator(new HttpsConfigurator(ssl));
                    https[0].setExecutor(pool);
                    https[0].createContext("/", new HttpHandler() {
                        @Override
                        public void handle(HttpExchange ex) throws IOException {
                            serve(ex);
                        }
                    });
                    https[0].start();
                    // WSS: TLS is ended on 443 by a plain relay in front of a ws server on a free
                    // port (Java-WebSocket's own SSL channel can stall a handshake).
                    InetAddress wss = InetAddress.getByName("ws.vendor.example");
                    final ServerSocket front = ssl.getServerSocketFactory().createServerSocket(443, 50, wss);
                    made[0] = new StubSocket(new InetSocketAddress(wss, 0));
                    relay(front, made[0], pool);
                    made[0].setReuseAddr(true);
                    made[0].setConnectionLostTimeout(0);
                } catch (Exception e) {
                    failure[0] = e;
                    return;
                } finally {
                    built.countDown();
                }
                made[0].run();
            }
        }, "stub-wss");
        runner.setDaemon(true);
        runner.start();
        try {
            built.await();
            if (failure[0] == null && !made[0].started.await(10, TimeUnit.SECONDS)) {
                failure[0] = new IOException("WSS server did not start");
            }
        } catch (InterruptedException e) {
            failure[0] = e;
        }
        if (failure[0] == null && made[0].failure != null) failure[0] = made[0].failure;
        if (failure[0] != null) {
            if (https[0] != null) https[0].stop(0);
            throw new IllegalStateException("stand-in backend failed to start: " + failure[0], failure[0]);
        }
        api = newApi;
        socket = made[0];
        System.out.println("[stub] backend up: https " + https[0].getAddress() + ", wss " + made[0].getAddress());
    }

    /** Accepts TLS connections on front and pipes each to the plain ws server. */
    private static void relay(final ServerSocket front, final StubSocket ws, final ExecutorService pool) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                while (!front.isClosed()) {
                    Socket outer = null;
                    try {
                        outer = front.accept();
                        if (terminalDelay > 0) {
                            Thread.sleep(terminalDelay);
                        }
                        Socket inner = new Socket(ws.getAddress().getAddress(), ws.getPort());
                        pipe(outer, inner, pool);
                        pipe(inner, outer, pool);
                    } catch (IOException | InterruptedException e) {
                        log("WSS", "relay", "accept", e.toString());
                        if (outer != null) {
                            try {
                                outer.close();
                            } catch (IOException ignored) {
                                // 已关
                            }
                        }
                    }
                }
            }
        });
    }

    private static void pipe(final Socket from, final Socket to, ExecutorService pool) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[8192];
                try {
                    InputStream in = from.getInputStream();
                    OutputStream out = to.getOutputStream();
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        out.flush();
                    }
                } catch (IOException ignored) {
                    // 一端关了
                }
                try {
                    from.close();
                    to.close();
                } catch (IOException ignored) {
                    // 已关
                }
            }
        });
    }

    // ---- HTTPS ----

    private static void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        try {
            if (method.equals("POST")) {
                byte[] body = readAll(ex.getRequestBody());
                record(method + " " + path + " " + new String(body, StandardCharsets.UTF_8));
                String answer = api.call(path, ex.getRequestHeaders(), body, ex.getRequestHeaders().getFirst("Content-Type"));
                log(method, host, path, answer == null ? "404" : answer);
                if (answer == null) {
                    send(ex, 404, "application/json; charset=utf-8", StubApi.fail(404, "接口不存在"));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", answer);
                }
            } else if (method.equals("GET") && path.startsWith("/files/")) {
                String query = ex.getRequestURI().getRawQuery();
                record(method + " " + path + (query == null ? "" : "?" + query));
                String name = path.substring("/files/".length());
                File file = new File(FILES, name);
                boolean found = name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*") && file.isFile();
                log(method, host, path, found ? "file " + file.length() + " bytes" : "404");
                if (!found) {
                    page(ex, 404, "文件不存在");
                } else {
                    String type = name.endsWith(".png") ? "image/png"
                            : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
                    ex.getResponseHeaders().set("Content-Type", type);
                    byte[] bytes = Files.readAllBytes(file.toPath());
                    ex.sendResponseHeaders(200, bytes.length);
                    ex.getResponseBody().write(bytes);
                }
            } else if (method.equals("GET") && (path.equals("/business/index.html") || path.equals("/pay/index.html"))) {
                String text = path.startsWith("/pay/") ? payPage(query(ex)) : loginPage(ex, query(ex));
                log(method, host, path, "200 " + text);
                page(ex, 200, text);
            } else {
                log(method, host, path, "404");
                page(ex, 404, "页面不存在");
            }
        } catch (StubApi.Refused r) {
            log(method, host, path, r.status + " " + r.getMessage());
            page(ex, r.status, r.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            page(ex, 500, "服务器错误");
        } finally {
            ex.close();
        }
    }

    /** The terminal's login QR: the signed-in user (headers userid, token) logs that terminal in. */
    private static String loginPage(HttpExchange ex, Map<String, String> q) {
        String id = q.get("id");
        if (!"hardware".equals(q.get("type")) || id == null || id.isEmpty()) throw new StubApi.Refused(400, "二维码无效");
        JSONObject message = api.terminalLogin(ex.getRequestHeaders().getFirst("userid"),
                ex.getRequestHeaders().getFirst("token"));
        if (socket.push(id, 4, message) == 0) {
            api.revoke(message.getString("SignToken"));
            throw new StubApi.Refused(404, "终端未连接");
        }
        return "终端已登录：" + message.getString("StoreName");
    }

    /** The payment QR: with payWay and payMoney the payment is made and the terminal told. */
    private static String payPage(Map<String, String> q) {
        String id = q.get("id");
        if (id == null || id.isEmpty()) throw new StubApi.Refused(400, "二维码无效");
        String storeName = api.storeName(toInt(q.get("storeId")));
        BigDecimal value = money(q.get("value"));
        String way = q.get("payWay");
        if (way == null) return storeName + " 应付 " + value.toPlainString() + " 元，请选择微信、支付宝或会员卡支付";
        if (!Arrays.asList("wechat", "alipay", "card").contains(way)) throw new StubApi.Refused(400, "不支持的支付方式");
        BigDecimal paid = q.get("payMoney") == null ? value : money(q.get("payMoney"));
        if (paid.compareTo(value) > 0) throw new StubApi.Refused(400, "支付金额超过应付金额");
        JSONObject message = new JSONObject(true);
        message.put("StoreId", toInt(q.get("storeId")));
        message.put("Value", value.toPlainString());
        message.put("PayWay", way);
        message.put("PayMoney", paid.toPlainString());
        if (socket.push(id, 6, message) == 0) throw new StubApi.Refused(404, "终端未连接");
        return "支付成功：" + paid.toPlainString() + " 元";
    }

    // ---- helpers ----

    private static BigDecimal money(String s) {
        try {
            BigDecimal v = new BigDecimal(s == null ? "" : s.trim());
            if (v.signum() > 0 && v.scale() <= 2) return v;
        } catch (NumberFormatException ignored) {
        }
        throw new StubApi.Refused(400, "金额无效");
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            throw new StubApi.Refused(400, "参数错误: " + s);
        }
    }

    private static Map<String, String> query(HttpExchange ex) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static void page(HttpExchange ex, int status, String text) throws IOException {
        send(ex, status, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + text + "</title></head><body><p>" + text + "</p></body></html>");
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void record(String request) {
        synchronized (requests) {
            requests.add(request);
        }
    }

    private static void log(String method, String host, String path, String result) {
        if (result.length() > 300) result = result.substring(0, 300) + "…";
        System.out.println("[stub] " + method + " " + host + path + " -> " + result);
    }

    /** A GET as a phone's browser makes it (hosts file and trust store from the JVM settings). */
    private static int get(String url, String userid, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (userid != null) {
                c.setRequestProperty("userid", userid);
                c.setRequestProperty("token", token);
            }
            int status = c.getResponseCode();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            if (in != null) in.close();
            return status;
        } finally {
            c.disconnect();
        }
    }
}
