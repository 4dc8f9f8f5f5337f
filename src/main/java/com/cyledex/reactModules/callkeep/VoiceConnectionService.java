package com.cyledex.reactModules.callkeep;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telecom.Connection;
import android.telecom.ConnectionRequest;
import android.telecom.ConnectionService;
import android.telecom.DisconnectCause;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's Telecom ConnectionService, bound by Telecom after SKCallKeepModule's
 * addNewIncomingCall (displayIncomingCall) or placeCall (startCall). It creates a VoiceConnection
 * per call, keeps the live ones by call uuid, and tells SKCallKeepModule's VoiceBroadcastReceiver
 * what happens to them through local broadcasts, each carrying an "attributeMap" extra.
 * Broadcasts made before SKCallKeepModule has registered its receiver (startObserving) are kept
 * and delivered then, in order.
 */
public class VoiceConnectionService extends ConnectionService {
    private static final String TAG = "SKCallKeep";

    /** The live connections by call uuid; a connection leaves the map when it is disconnected. */
    public static final Map<String, VoiceConnection> currentConnections = new ConcurrentHashMap<>();
    /** True while an outgoing call is live. */
    public static boolean hasOutgoingCall = false;

    private static boolean isAvailable = false;
    private static boolean isInitialized = false;
    private static boolean isReachable = false;
    private static boolean canMakeMultipleCalls = true;
    private static PhoneAccountHandle phoneAccountHandle = null;

    private static boolean isObserving = false;
    private static final List<Object[]> pendingBroadcasts = new ArrayList<>();

    public static void setAvailable(Boolean value) {
        Log.d(TAG, "[VoiceConnectionService] setAvailable: " + value);
        isAvailable = value != null && value;
    }

    public static void setInitialized(boolean value) {
        Log.d(TAG, "[VoiceConnectionService] setInitialized: " + value);
        isInitialized = value;
    }

    public static void setReachable() {
        Log.d(TAG, "[VoiceConnectionService] setReachable");
        isReachable = true;
    }

    public static void setCanMakeMultipleCalls(Boolean allow) {
        Log.d(TAG, "[VoiceConnectionService] setCanMakeMultipleCalls: " + allow);
        canMakeMultipleCalls = allow == null || allow;
    }

    public static void setPhoneAccountHandle(PhoneAccountHandle handle) {
        phoneAccountHandle = handle;
    }

    public static Connection getConnection(String uuid) {
        if (uuid == null) {
            return null;
        }
        return currentConnections.get(uuid);
    }

    /**
     * Moves the call to a Connection.STATE_* state, as JS asks through setConnectionState.
     * STATE_DISCONNECTED ends it as a local hang-up without telling JS again.
     */
    public static void setState(String uuid, int state) {
        VoiceConnection conn = (VoiceConnection) getConnection(uuid);
        if (conn == null) {
            Log.w(TAG, "[VoiceConnectionService] setState ignored because no connection found, uuid: " + uuid);
            return;
        }

        switch (state) {
            case Connection.STATE_INITIALIZING:
                conn.setInitializing();
                break;
            case Connection.STATE_NEW:
                conn.setInitialized();
                break;
            case Connection.STATE_RINGING:
                conn.setRinging();
                break;
            case Connection.STATE_DIALING:
                conn.setDialing();
                break;
            case Connection.STATE_ACTIVE:
                conn.setActive();
                break;
            case Connection.STATE_HOLDING:
                conn.setOnHold();
                break;
            case Connection.STATE_DISCONNECTED:
                conn.setDisconnected(new DisconnectCause(DisconnectCause.LOCAL));
                removeConnection(uuid, conn);
                conn.destroy();
                break;
            default:
                Log.w(TAG, "[VoiceConnectionService] setState: unknown state " + state);
                break;
        }
    }

    /**
     * SKCallKeepModule's receiver is in place: the broadcasts kept until now go out, oldest first,
     * and later ones go out at once.
     */
    public static void startObserving() {
        List<Object[]> pending;
        synchronized (pendingBroadcasts) {
            isObserving = true;
            pending = new ArrayList<>(pendingBroadcasts);
            pendingBroadcasts.clear();
        }
        Log.d(TAG, "[VoiceConnectionService] startObserving, pending broadcasts: " + pending.size());
        for (Object[] broadcast : pending) {
            LocalBroadcastManager.getInstance((Context) broadcast[0]).sendBroadcast((Intent) broadcast[1]);
        }
    }

    /**
     * Sends action to SKCallKeepModule's receiver with attributeMap as the "attributeMap" extra.
     */
    static void sendCallRequestToActivity(Context context, String action, HashMap<String, String> attributeMap) {
        Intent intent = new Intent(action);
        intent.putExtra("attributeMap", attributeMap != null ? attributeMap : new HashMap<String, String>());
        Log.d(TAG, "[VoiceConnectionService] sendCallRequestToActivity, action: " + action);

        synchronized (pendingBroadcasts) {
            if (!isObserving) {
                pendingBroadcasts.add(new Object[] { context.getApplicationContext(), intent });
                return;
            }
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    static void removeConnection(String uuid, Connection connection) {
        if (uuid != null) {
            currentConnections.remove(uuid, connection);
        }
        boolean outgoingLeft = false;
        for (VoiceConnection live : currentConnections.values()) {
            outgoingLeft |= live.isOutgoing();
        }
        hasOutgoingCall = outgoingLeft;
    }

    /**
     * An incoming call from displayIncomingCall: extras EXTRA_CALL_UUID, EXTRA_CALLER_NAME,
     * EXTRA_HAS_VIDEO, and the caller id as the "tel" address. The connection rings. A uuid that
     * already has a live connection (SKCallKeepModule shows the call again when it is answered)
     * gets no second one.
     */
    @Override
    public Connection onCreateIncomingConnection(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        Bundle extras = request.getExtras();
        HashMap<String, String> attributeMap = attributesOf(request, extras);
        String uuid = attributeMap.get("EXTRA_CALL_UUID");
        Log.d(TAG, "[VoiceConnectionService] onCreateIncomingConnection, uuid: " + uuid);

        if (currentConnections.containsKey(uuid)) {
            Log.d(TAG, "[VoiceConnectionService] onCreateIncomingConnection: call already shown, uuid: " + uuid);
            return Connection.createFailedConnection(new DisconnectCause(DisconnectCause.LOCAL, "Call already shown"));
        }

        VoiceConnection connection = new VoiceConnection(this, attributeMap, false);
        connection.setRinging();
        currentConnections.put(uuid, connection);
        return connection;
    }

    /**
     * An outgoing call from startCall: the extras given as EXTRA_OUTGOING_CALL_EXTRAS
     * (EXTRA_CALL_UUID, EXTRA_CALLER_NAME, EXTRA_CALL_NUMBER, EXTRA_CALLER_HANDLE,
     * EXTRA_HAS_VIDEO). Refused before setup and while the service is unavailable
     * (setAvailable(false), e.g. during setup), and while another call is live if multiple calls
     * are not allowed. JS is asked to confirm it is reachable when it has not said so (and woken with
     * ACTION_WAKE_APP when it still has not 2 s later), then hears ACTION_ONGOING_CALL and
     * ACTION_AUDIO_SESSION.
     */
    @Override
    public Connection onCreateOutgoingConnection(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        Bundle extras = request.getExtras();
        if (extras != null && extras.getBundle(TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS) != null) {
            extras = extras.getBundle(TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS);
        }
        HashMap<String, String> attributeMap = attributesOf(request, extras);
        String uuid = attributeMap.get("EXTRA_CALL_UUID");
        Log.d(TAG, "[VoiceConnectionService] onCreateOutgoingConnection, uuid: " + uuid);

        if (!isInitialized || !isAvailable) {
            Log.w(TAG, "[VoiceConnectionService] onCreateOutgoingConnection refused: setup has not run or service not available");
            return Connection.createFailedConnection(new DisconnectCause(DisconnectCause.LOCAL, "Not available"));
        }
        if (!canMakeMultipleCalls && !currentConnections.isEmpty()) {
            Log.w(TAG, "[VoiceConnectionService] onCreateOutgoingConnection refused: another call is live");
            return Connection.createFailedConnection(new DisconnectCause(DisconnectCause.BUSY, "Another call is live"));
        }

        hasOutgoingCall = true;
        if (!isReachable) {
            sendCallRequestToActivity(this, "ACTION_CHECK_REACHABILITY", new HashMap<>(attributeMap));
            // JS that has not confirmed it is reachable after 2 s is woken by a headless task.
            Context context = getApplicationContext();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (!isReachable) {
                    sendCallRequestToActivity(context, "ACTION_WAKE_APP", new HashMap<>(attributeMap));
                }
            }, 2000);
        }

        VoiceConnection connection = new VoiceConnection(this, attributeMap, true);
        connection.setDialing();
        currentConnections.put(uuid, connection);

        sendCallRequestToActivity(this, "ACTION_ONGOING_CALL", new HashMap<>(attributeMap));
        sendCallRequestToActivity(this, "ACTION_AUDIO_SESSION", new HashMap<>(attributeMap));
        return connection;
    }

    @Override
    public void onCreateIncomingConnectionFailed(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        HashMap<String, String> attributeMap = attributesOf(request, request.getExtras());
        Log.w(TAG, "[VoiceConnectionService] onCreateIncomingConnectionFailed, uuid: " + attributeMap.get("EXTRA_CALL_UUID"));
        sendCallRequestToActivity(this, "ACTION_ON_CREATE_CONNECTION_FAILED", attributeMap);
    }

    @Override
    public void onCreateOutgoingConnectionFailed(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        Bundle extras = request.getExtras();
        if (extras != null && extras.getBundle(TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS) != null) {
            extras = extras.getBundle(TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS);
        }
        HashMap<String, String> attributeMap = attributesOf(request, extras);
        Log.w(TAG, "[VoiceConnectionService] onCreateOutgoingConnectionFailed, uuid: " + attributeMap.get("EXTRA_CALL_UUID"));
        sendCallRequestToActivity(this, "ACTION_ON_CREATE_CONNECTION_FAILED", attributeMap);
    }

    /**
     * The call's attributeMap from the request: the string extras, EXTRA_CALL_NUMBER from the
     * address when not given, and for an incoming call EXTRA_CALLER_ID as well (the address is the
     * caller id). A call without EXTRA_CALL_UUID gets a new uuid. When it is the call that
     * CallsStateSingleton holds, its channel fills EXTRA_CHANNEL_ID and EXTRA_CALLER_HANDLE, so
     * that endCall can tell the server which channel.
     */
    private static HashMap<String, String> attributesOf(ConnectionRequest request, Bundle extras) {
        HashMap<String, String> attributeMap = new HashMap<>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    attributeMap.put(key, (String) value);
                }
            }
        }

        Uri address = request.getAddress();
        if (address == null && extras != null) {
            address = extras.getParcelable(TelecomManager.EXTRA_INCOMING_CALL_ADDRESS);
        }
        if (address != null && !attributeMap.containsKey("EXTRA_CALL_NUMBER")) {
            attributeMap.put("EXTRA_CALL_NUMBER", address.getSchemeSpecificPart());
        }
        if (extras != null && extras.containsKey(TelecomManager.EXTRA_INCOMING_CALL_ADDRESS)
                && !attributeMap.containsKey("EXTRA_CALLER_ID")) {
            attributeMap.put("EXTRA_CALLER_ID", attributeMap.get("EXTRA_CALL_NUMBER"));
        }
        if (attributeMap.get("EXTRA_CALL_UUID") == null) {
            attributeMap.put("EXTRA_CALL_UUID", UUID.randomUUID().toString());
        }

        SKCall call = CallsStateSingleton.getInstance().getCall();
        if (call != null && call.getUuid().equals(attributeMap.get("EXTRA_CALL_UUID")) && call.getChannelId() != null) {
            if (!attributeMap.containsKey("EXTRA_CHANNEL_ID")) {
                attributeMap.put("EXTRA_CHANNEL_ID", call.getChannelId());
            }
            if (!attributeMap.containsKey("EXTRA_CALLER_HANDLE")) {
                attributeMap.put("EXTRA_CALLER_HANDLE", call.getCallerHandle());
            }
        }
        return attributeMap;
    }
}
