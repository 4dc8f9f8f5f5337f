// Stands in for the messenger's server (a small in-memory replacement for tests and local runs):
// the HTTP endpoints and the DDP WebSocket that the app reaches through SKServerConfig's URLs.
package appserver;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server on the loopback address (127.0.0.1), on okhttp's MockWebServer with a dispatcher that answers from
 * {@link #store()}:
 * <ul>
 * <li>POST /v2/chunks/upload: a chunk as SharekeyFileUploader sends it (multipart fields fileId,
 * offset, chunkId, payload as base64, signature, and nonce when encrypted); the decoded payload is
 * stored under the chunkId;</li>
 * <li>GET /fileupload/.../{chunkId}: the stored bytes (404 for an unknown chunk);</li>
 * <li>GET /websocket: DDP (connect, ping, methods "login" with {resume: token} and "logout");</li>
 * <li>POST /api/v1/users, /api/v1/channels ({"ids": [...]} gives a JSON array of the stored
 * records), /api/v1/messages (gives {"messages": [...]}), /api/v1/calls/end ({userId, channelId})
 * and /api/v1/calls/notifyOnOfferRemove ({currentUserId, offerFromUserId}: answered once no offer
 * from that user to this one stands, 504 when the store's poll timeout passes first). These need
 * the header auth-token with a token the store knows, else 401.</li>
 * </ul>
 */
public final class AppServer implements Closeable {
    private static final Pattern FIELD_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final String DDP_VERSION = "1";

    private final Object server; // a MockWebServer: see call()
    private final AppStore store = new AppStore();
    private final Set<WebSocket> ddpSockets = new CopyOnWriteArraySet<>();
    private String host;

    private AppServer() throws ReflectiveOperationException {
        server = Class.forName("okhttp3.mockwebserver.MockWebServer").getConstructor().newInstance();
    }

    /**
     * Calls a MockWebServer method. MockWebServer 4 extends JUnit 4's ExternalResource, which the
     * pom has in test scope only, so main code cannot name the class; it runs where JUnit is on the
     * class path (the tests, and exec:java with -Dexec.classpathScope=test).
     */
    private Object call(String method, Class<?>[] types, Object... args) throws IOException {
        try {
            return server.getClass().getMethod(method, types).invoke(server, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof IOException) throw (IOException) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A running server on 127.0.0.1 on an ephemeral port. */
    public static AppServer start() throws IOException {
        return start(0);
    }

    public static AppServer start(int port) throws IOException {
        AppServer appServer;
        try {
            appServer = new AppServer();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("okhttp's mockwebserver and JUnit 4 must be on the class path", e);
        }
        appServer.call("setDispatcher", new Class<?>[] {Dispatcher.class}, appServer.new Routes());
        InetAddress loopback = InetAddress.getLoopbackAddress();
        appServer.call("start", new Class<?>[] {InetAddress.class, int.class}, loopback, port);
        appServer.host = loopback.getHostAddress() + ":" + appServer.call("getPort", new Class<?>[0]);
        return appServer;
    }

    public AppStore store() {
        return store;
    }

    /** SERVER_URL */
    public String httpUrl() {
        return "http://" + host;
    }

    /** SERVER_URL_WS */
    public String wsUrl() {
        return "ws://" + host + "/websocket";
    }

    /** FILE_UPLOADER_URL_UPLOAD */
    public String uploadUrl() {
        return httpUrl() + "/v2/chunks/upload";
    }

    /** FILE_UPLOADER_URL_DOWNLOAD, ending with "/": a file's fileURL, to which Downloader appends chunk ids. */
    public String downloadUrl() {
        return httpUrl() + "/fileupload/";
    }

    /** Sends a DDP ping with this id (or none when null) on every open DDP connection. */
    public void ddpPing(String id) {
        String ping = id == null ? "{\"msg\":\"ping\"}" : "{\"msg\":\"ping\",\"id\":" + JSONObject.quote(id) + "}";
        for (WebSocket socket : ddpSockets) socket.send(ping);
    }

    @Override
    public void close() throws IOException {
        store.close();
        for (WebSocket socket : ddpSockets) socket.close(1001, "server closing");
        call("shutdown", new Class<?>[0]);
    }

    /** Starts the server on args[0] (default 0: any free port), prints its URLs and runs until killed. Further args "token=userId" register login tokens. */
    public static void main(String[] args) throws Exception {
        AppServer appServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        for (int i = 1; i < args.length; i++) {
            String[] tokenAndUser = args[i].split("=", 2);
            if (tokenAndUser.length == 2) appServer.store.addLoginToken(tokenAndUser[0], tokenAndUser[1]);
        }
        System.out.println("SERVER_URL=" + appServer.httpUrl());
        System.out.println("SERVER_URL_WS=" + appServer.wsUrl());
        System.out.println("FILE_UPLOADER_URL_UPLOAD=" + appServer.uploadUrl());
        System.out.println("FILE_UPLOADER_URL_DOWNLOAD=" + appServer.downloadUrl());
        Thread.currentThread().join();
    }

    private static MockResponse json(int code, Object body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
    }

    private static MockResponse error(int code, String message) throws JSONException {
        return json(code, new JSONObject().put("error", message));
    }

    private final class Routes extends Dispatcher {
        @Override
        public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
            String route = request.getMethod() + " " + request.getRequestUrl().encodedPath();
            try {
                if (route.equals("GET /websocket")) return new MockResponse().withWebSocketUpgrade(new DdpSession());
                if (route.equals("POST /v2/chunks/upload")) return upload(request);
                if (route.startsWith("GET /fileupload/")) return download(request);
                if (!route.startsWith("POST /api/v1/")) return error(404, "no route " + route);

                String userId = store.userIdForToken(request.getHeader("auth-token"));
                if (userId == null) return error(401, "You must be logged in to do this.");
                JSONObject body = new JSONObject(request.getBody().readUtf8());
                switch (route) {
                    case "POST /api/v1/users":
                        return json(200, store.users(body.optJSONArray("ids")));
                    case "POST /api/v1/channels":
                        return json(200, store.channels(body.optJSONArray("ids")));
                    case "POST /api/v1/messages":
                        return json(200, new JSONObject().put("messages", store.messages(body.optJSONArray("ids"))));
                    case "POST /api/v1/calls/end":
                        store.callEnded(body.optString("userId", null), body.optString("channelId", null), userId);
                        return json(200, new JSONObject().put("ended", true));
                    case "POST /api/v1/calls/notifyOnOfferRemove":
                        if (!store.awaitOfferRemoved(body)) return error(504, "the offer still stands");
                        return json(200, new JSONObject(body.toString()).put("offerRemoved", true));
                    default:
                        return error(404, "no route " + route);
                }
            } catch (JSONException | IOException | IllegalArgumentException e) {
                return new MockResponse().setResponseCode(400).setBody(String.valueOf(e.getMessage()));
            }
        }

        /** Stores the chunk's form fields and its decoded payload under its chunkId. */
        private MockResponse upload(RecordedRequest request) throws IOException, JSONException {
            String contentType = request.getHeader("Content-Type");
            MediaType type = contentType == null ? null : MediaType.parse(contentType);
            String boundary = type == null ? null : type.parameter("boundary");
            if (boundary == null) return error(400, "multipart/form-data with a boundary expected");
            JSONObject fields = new JSONObject();
            try (MultipartReader reader = new MultipartReader(request.getBody(), boundary)) {
                for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                    Matcher name = FIELD_NAME.matcher(String.valueOf(part.headers().get("Content-Disposition")));
                    if (name.find()) fields.put(name.group(1), part.body().readUtf8());
                }
            }
            String chunkId = fields.optString("chunkId", null);
            if (chunkId == null || !fields.has("payload")) return error(400, "chunkId and payload are required");
            byte[] payload = Base64.getDecoder().decode(fields.getString("payload"));
            if (payload.length > store.maxChunkBytes()) return error(413, "chunk larger than " + store.maxChunkBytes() + " bytes");
            store.chunkUploaded(fields, chunkId, payload);
            return json(200, new JSONObject().put("id", chunkId).put("fileId", fields.opt("fileId"))
                    .put("offset", fields.opt("offset")).put("size", payload.length));
        }

        /** The stored bytes of the chunk named by the last path segment. */
        private MockResponse download(RecordedRequest request) throws JSONException {
            List<String> segments = request.getRequestUrl().pathSegments();
            String chunkId = segments.get(segments.size() - 1);
            byte[] bytes = store.chunk(chunkId);
            if (bytes == null) return error(404, "NoSuchKey " + chunkId);
            return new MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(new Buffer().write(bytes));
        }
    }

    /** One DDP connection: records each message in the store and answers it. */
    private final class DdpSession extends WebSocketListener {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            ddpSockets.add(socket);
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            try {
                JSONObject message;
                try {
                    message = new JSONObject(text);
                } catch (JSONException e) {
                    socket.send(new JSONObject().put("msg", "error").put("reason", "Bad request").put("offendingMessage", text).toString());
                    return;
                }
                store.ddpReceived(message);
                switch (message.optString("msg")) {
                    case "connect":
                        socket.send((DDP_VERSION.equals(message.optString("version"))
                                ? new JSONObject().put("msg", "connected").put("session", UUID.randomUUID().toString())
                                : new JSONObject().put("msg", "failed").put("version", DDP_VERSION)).toString());
                        break;
                    case "ping":
                        JSONObject pong = new JSONObject().put("msg", "pong");
                        if (message.has("id")) pong.put("id", message.get("id"));
                        socket.send(pong.toString());
                        break;
                    case "method":
                        method(socket, message);
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                socket.send("{\"msg\":\"error\",\"reason\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}");
            }
        }

        private void method(WebSocket socket, JSONObject message) throws JSONException {
            String id = message.optString("id");
            String method = message.optString("method");
            JSONArray params = message.optJSONArray("params");
            JSONObject result = new JSONObject().put("msg", "result").put("id", id);
            if (method.equals("login")) {
                JSONObject credentials = params == null ? null : params.optJSONObject(0);
                String token = credentials == null ? null : credentials.optString("resume", null);
                String loggedIn = store.userIdForToken(token);
                if (loggedIn != null) {
                    result.put("result", new JSONObject().put("id", loggedIn).put("token", token));
                } else {
                    result.put("error", meteorError(403, "You've been logged out by the server. Please log in again."));
                }
            } else if (!method.equals("logout")) {
                result.put("error", meteorError(404, "Method '" + method + "' not found"));
            }
            socket.send(result.toString());
            socket.send(new JSONObject().put("msg", "updated").put("methods", new JSONArray().put(id)).toString());
        }

        private JSONObject meteorError(int code, String reason) throws JSONException {
            return new JSONObject().put("isClientSafe", true).put("error", code).put("reason", reason)
                    .put("message", reason + " [" + code + "]").put("errorType", "Meteor.Error");
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(1000, null);
            ddpSockets.remove(socket);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            ddpSockets.remove(socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            ddpSockets.remove(socket);
        }
    }
}
