/*
 * Base for WebSocket clients connecting to a given URI: subclasses supply the open, message and
 * close handlers, and errors are only logged under the JWebSocketClient tag.
 */
package com.dramevik.nutcards.utils;

import org.java_websocket.client.WebSocketClient;

import java.net.URI;

/**
 * 终端页面用的 WebSocket 客户端；onOpen、onMessage、onClose 由页面实现。
 */
public abstract class JWebSocketClient extends WebSocketClient {

    public JWebSocketClient(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onError(Exception ex) {
        LogUtil.tag("JWebSocketClient").e(ex);
    }
}
