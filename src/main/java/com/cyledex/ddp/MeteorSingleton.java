package com.cyledex.ddp;

import android.util.Log;

import com.cyledex.reactModules.sensitiveInfo.SensitiveInfoSingleton;
import com.cyledex.utils.config.SKServerConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The app's DDP (Meteor's Distributed Data Protocol) session over a WebSocket to
 * SKServerConfig's serverUrlWs. connect() opens the socket and, once the server answers
 * "connected", logs in with the login token stored in SensitiveInfoSingleton ("resume" login).
 * logout() calls the server's "logout" method and closes the socket. A closed or failed socket is
 * not reopened until connect() is called again.
 */
public class MeteorSingleton {
    private static final String TAG = "MeteorSingleton";
    private static final String DDP_VERSION = "1";

    private static MeteorSingleton mInstance;

    private final OkHttpClient httpClient = new OkHttpClient();
    private WebSocket webSocket;
    // true between the server's "connected" and the socket's close
    private boolean connected;
    private int lastMethodId;
    private String loginMethodId;

    private MeteorSingleton() {
    }

    /**
     * True once the instance exists or can be made: SKServerConfig (initialised in
     * MainApplication.onCreate) gives the server's address and SensitiveInfoSingleton (initialised
     * in MainActivity.onCreate) holds the login token.
     */
    public static synchronized boolean hasInstance() {
        return mInstance != null || (SKServerConfig.isInitialized() && SensitiveInfoSingleton.hasInstance());
    }

    /** The one instance, made on first use. */
    public static synchronized MeteorSingleton getInstance() {
        if (mInstance == null) {
            mInstance = new MeteorSingleton();
        }
        return mInstance;
    }

    /**
     * Opens the socket to the current serverUrlWs unless one is open or opening. On an open
     * session it logs in again with the token stored now.
     */
    public synchronized void connect() {
        if (webSocket == null) {
            String url = SKServerConfig.getInstance().getServerUrlWs();
            Request request = new Request.Builder().url(url).build();
            webSocket = httpClient.newWebSocket(request, new Listener());
        } else if (connected) {
            login();
        }
    }

    /**
     * Calls the server's "logout" method when a session is up, then closes the socket (OkHttp sends
     * the queued message before the close frame).
     */
    public synchronized void logout() {
        if (webSocket == null) {
            return;
        }
        if (connected) {
            callMethod("logout", new JSONArray());
        }
        webSocket.close(1000, "logout");
        webSocket = null;
        connected = false;
        loginMethodId = null;
    }

    /** Sends the "login" method with {resume: token}; without a stored token nothing is sent. */
    private void login() {
        String token = storedLoginToken();
        if (token == null) {
            Log.w(TAG, "No stored login token, DDP login skipped");
            return;
        }
        try {
            JSONObject resume = new JSONObject().put("resume", token);
            loginMethodId = callMethod("login", new JSONArray().put(resume));
        } catch (JSONException e) {
            Log.e(TAG, "Could not build the login message", e);
        }
    }

    private static String storedLoginToken() {
        if (!SensitiveInfoSingleton.hasInstance()) {
            return null;
        }
        try {
            // the instance exists, so the context argument is not used
            return SensitiveInfoSingleton.getInstance(null).getLoginToken();
        } catch (Exception e) {
            Log.e(TAG, "Could not read the login token", e);
            return null;
        }
    }

    /** Sends {msg:"method", method, params, id} and returns the id. */
    private String callMethod(String method, JSONArray params) {
        String id = String.valueOf(++lastMethodId);
        try {
            send(new JSONObject()
                    .put("msg", "method")
                    .put("method", method)
                    .put("params", params)
                    .put("id", id));
        } catch (JSONException e) {
            Log.e(TAG, "Could not build the " + method + " message", e);
        }
        return id;
    }

    private void send(JSONObject message) {
        if (webSocket != null) {
            webSocket.send(message.toString());
        }
    }

    private synchronized void onMessage(WebSocket socket, String text) {
        if (socket != webSocket) {
            return;
        }
        JSONObject message;
        try {
            message = new JSONObject(text);
        } catch (JSONException e) {
            Log.w(TAG, "Not a DDP message: " + text);
            return;
        }
        try {
            switch (message.optString("msg")) {
                case "connected":
                    connected = true;
                    login();
                    break;
                case "failed":
                    Log.e(TAG, "Server refused DDP version " + DDP_VERSION + ", it supports " + message.optString("version"));
                    socket.close(1000, null);
                    webSocket = null;
                    break;
                case "ping":
                    JSONObject pong = new JSONObject().put("msg", "pong");
                    if (message.has("id")) {
                        pong.put("id", message.get("id"));
                    }
                    send(pong);
                    break;
                case "result":
                    if (message.optString("id").equals(loginMethodId)) {
                        loginMethodId = null;
                        if (message.has("error")) {
                            Log.e(TAG, "DDP login failed: " + message.opt("error"));
                        } else {
                            Log.d(TAG, "DDP login done");
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            Log.e(TAG, "Could not answer " + text, e);
        }
    }

    private synchronized void onClosed(WebSocket socket) {
        if (socket == webSocket) {
            webSocket = null;
            connected = false;
            loginMethodId = null;
        }
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            try {
                socket.send(new JSONObject()
                        .put("msg", "connect")
                        .put("version", DDP_VERSION)
                        .put("support", new JSONArray().put(DDP_VERSION))
                        .toString());
            } catch (JSONException e) {
                Log.e(TAG, "Could not build the connect message", e);
            }
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            MeteorSingleton.this.onMessage(socket, text);
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(1000, null);
            MeteorSingleton.this.onClosed(socket);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            MeteorSingleton.this.onClosed(socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            Log.e(TAG, "DDP socket failed", t);
            MeteorSingleton.this.onClosed(socket);
        }
    }
}
