// Stands in for the messenger's server (a small in-memory replacement for tests and local runs):
// the store that AppServer answers from.
package appserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the server holds: login tokens, user, channel and message records (by "_id"), file chunks,
 * call offers, and what the app sent (uploaded chunks, DDP messages, ended calls, offer polls).
 * All methods are thread-safe; lists are returned as copies.
 */
public final class AppStore {
    private final Map<String, String> loginTokens = new HashMap<>();
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, JSONObject> channels = new LinkedHashMap<>();
    private final Map<String, JSONObject> messages = new LinkedHashMap<>();
    private final Map<String, byte[]> chunks = new HashMap<>();
    private final List<JSONObject> uploadedChunks = new ArrayList<>();
    private final List<JSONObject> ddpMessages = new ArrayList<>();
    private final List<JSONObject> endedCalls = new ArrayList<>();
    private final Map<String, JSONObject> offers = new LinkedHashMap<>();
    private final List<JSONObject> offerPolls = new ArrayList<>();
    private long offerPollTimeoutMillis = 120_000;
    private long maxChunkBytes = Long.MAX_VALUE;
    private boolean closed;

    // --- login tokens

    public synchronized void addLoginToken(String token, String userId) { loginTokens.put(token, userId); }

    /** The user id the token logs in, or null for a token the server does not know. */
    public synchronized String userIdForToken(String token) { return token == null ? null : loginTokens.get(token); }

    // --- records, answered by /api/v1/users, /api/v1/channels and /api/v1/messages

    public synchronized void putUser(JSONObject user) { users.put(id(user), user); }

    public synchronized void putChannel(JSONObject channel) { channels.put(id(channel), channel); }

    public synchronized void putMessage(JSONObject message) { messages.put(id(message), message); }

    synchronized JSONArray users(JSONArray ids) { return pick(users, ids); }

    synchronized JSONArray channels(JSONArray ids) { return pick(channels, ids); }

    synchronized JSONArray messages(JSONArray ids) { return pick(messages, ids); }

    private static String id(JSONObject record) {
        try {
            return record.getString("_id");
        } catch (JSONException e) {
            throw new IllegalArgumentException("a record needs an _id: " + record);
        }
    }

    /** The stored records with these ids, in the order asked; unknown ids are left out. */
    private static JSONArray pick(Map<String, JSONObject> records, JSONArray ids) {
        JSONArray found = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject record = records.get(ids.optString(i));
            if (record != null) found.put(record);
        }
        return found;
    }

    // --- file chunks

    public synchronized void putChunk(String id, byte[] bytes) { chunks.put(id, bytes.clone()); }

    /** The bytes stored for the chunk (an upload's payload, decoded), or null. */
    public synchronized byte[] chunk(String id) {
        byte[] bytes = chunks.get(id);
        return bytes == null ? null : bytes.clone();
    }

    /** Each chunk upload received, in order: its form fields as sent (payload as base64 text). */
    public synchronized List<JSONObject> uploadedChunks() { return new ArrayList<>(uploadedChunks); }

    synchronized void chunkUploaded(JSONObject fields, String chunkId, byte[] payload) {
        uploadedChunks.add(fields);
        chunks.put(chunkId, payload);
    }

    /** Chunk uploads whose payload is larger than this are refused with 413 (default: no limit). */
    public synchronized void setMaxChunkBytes(long bytes) { maxChunkBytes = bytes; }

    synchronized long maxChunkBytes() { return maxChunkBytes; }

    // --- DDP

    /** Every DDP message the server received, in order. */
    public synchronized List<JSONObject> ddpMessages() { return new ArrayList<>(ddpMessages); }

    synchronized void ddpReceived(JSONObject message) { ddpMessages.add(message); }

    // --- calls

    /** An incoming call offer from one user to another; it stands until removed or the call ends. */
    public synchronized void putOffer(String callUuid, String fromUserId, String toUserId, String channelId) {
        try {
            offers.put(callUuid, new JSONObject().put("callUuid", callUuid).put("fromUserId", fromUserId)
                    .put("toUserId", toUserId).put("channelId", channelId));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        notifyAll();
    }

    /** Removes the offer; a notifyOnOfferRemove poll waiting on it is answered. */
    public synchronized void removeOffer(String callUuid) {
        offers.remove(callUuid);
        notifyAll();
    }

    public synchronized boolean hasOffer(String callUuid) { return offers.containsKey(callUuid); }

    /** Each /api/v1/calls/end received: {userId, channelId, byUserId (the auth-token's user)}. */
    public synchronized List<JSONObject> endedCalls() { return new ArrayList<>(endedCalls); }

    /** Each /api/v1/calls/notifyOnOfferRemove body received, in order (a repeated poll counts again). */
    public synchronized List<JSONObject> offerPolls() { return new ArrayList<>(offerPolls); }

    /** How long a poll waits for its offer to go before it is answered 504 (default 120 s). */
    public synchronized void setOfferPollTimeout(long millis) { offerPollTimeoutMillis = millis; }

    /** Records the end and removes the offers between the two users (in that channel, when given). */
    synchronized void callEnded(String userId, String channelId, String byUserId) throws JSONException {
        endedCalls.add(new JSONObject().put("userId", userId).put("channelId", channelId).put("byUserId", byUserId));
        for (Iterator<JSONObject> it = offers.values().iterator(); it.hasNext(); ) {
            JSONObject offer = it.next();
            String from = offer.optString("fromUserId"), to = offer.optString("toUserId");
            boolean between = (from.equals(userId) && to.equals(byUserId)) || (from.equals(byUserId) && to.equals(userId));
            if (between && (channelId == null || channelId.equals(offer.optString("channelId")))) it.remove();
        }
        notifyAll();
    }

    /**
     * Waits while an offer from offerFromUserId to currentUserId stands: true once there is none,
     * false when the poll timed out (or the server closed).
     */
    synchronized boolean awaitOfferRemoved(JSONObject poll) throws InterruptedException {
        offerPolls.add(poll);
        String from = poll.optString("offerFromUserId"), to = poll.optString("currentUserId");
        long end = System.currentTimeMillis() + offerPollTimeoutMillis;
        while (!closed && hasOffer(from, to)) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) return false;
            wait(left);
        }
        return !closed;
    }

    private boolean hasOffer(String from, String to) {
        for (JSONObject offer : offers.values()) {
            if (Objects.equals(offer.optString("fromUserId"), from) && Objects.equals(offer.optString("toUserId"), to)) return true;
        }
        return false;
    }

    /** Lets waiting polls go when the server shuts down. */
    synchronized void close() {
        closed = true;
        notifyAll();
    }
}
