// Stand-in for the app's backend, its terminals' WSS channel (wss://ws.vendor.example, wss://ws.shop.example): screens register by SourceUserID and get pushed messages.
package com.dramevik.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

final class StubSocket extends WebSocketServer {

    final CountDownLatch started = new CountDownLatch(1);
    volatile Exception failure;
    private final Map<String, Set<WebSocket>> terminals = new HashMap<>();

    StubSocket(InetSocketAddress address) {
        super(address);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    /** {"SourceUserID": id, "MsgType": 0} registers the connection under that id. */
    @Override
    public void onMessage(WebSocket conn, String message) {
        JSONObject o;
        try {
            o = JSON.parseObject(message);
        } catch (RuntimeException e) {
            return;
        }
        String id = o == null ? null : o.getString("SourceUserID");
        if (id == null || id.isEmpty() || o.getIntValue("MsgType") != 0) return;
        synchronized (terminals) {
            Set<WebSocket> set = terminals.get(id);
            if (set == null) {
                set = new LinkedHashSet<>();
                terminals.put(id, set);
            }
            set.add(conn);
            terminals.notifyAll();
        }
        System.out.println("[stub] terminal registered: " + id);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (terminals) {
            for (Set<WebSocket> set : terminals.values()) set.remove(conn);
        }
    }

    /** conn null: the server itself failed (a bind failure comes only this way). */
    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            failure = ex;
            started.countDown();
        } else {
            System.out.println("[stub] wss error: " + ex);
        }
    }

    /** Sends {"MsgType": t, "Data": "{\"Message\": \"<message JSON>\"}"} to the id's open connections. */
    int push(String id, int msgType, JSONObject message) {
        JSONObject data = new JSONObject(true);
        data.put("Message", message.toJSONString());
        JSONObject o = new JSONObject(true);
        o.put("MsgType", msgType);
        o.put("Data", data.toJSONString());
        String text = o.toJSONString();
        int sent = 0;
        synchronized (terminals) {
            Set<WebSocket> set = terminals.get(id);
            if (set != null) {
                for (WebSocket conn : set) {
                    if (conn.isOpen()) {
                        conn.send(text);
                        sent++;
                    }
                }
            }
        }
        System.out.println("[stub] push to " + id + " (" + sent + "): " + text);
        return sent;
    }

    /** Counts waits rather than reading the clock, which Robolectric fakes in instrumented code. */
    boolean awaitTerminal(String id, long timeoutMillis) throws InterruptedException {
        synchronized (terminals) {
            for (long waited = 0; ; waited += 50) {
                Set<WebSocket> set = terminals.get(id);
                if (set != null) {
                    for (WebSocket conn : set) {
                        if (conn.isOpen()) return true;
                    }
                }
                if (waited >= timeoutMillis) return false;
                terminals.wait(50);
            }
        }
    }
}
