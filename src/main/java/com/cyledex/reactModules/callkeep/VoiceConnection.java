package com.cyledex.reactModules.callkeep;

import android.content.Context;
import android.net.Uri;
import android.telecom.CallAudioState;
import android.telecom.Connection;
import android.telecom.DisconnectCause;
import android.telecom.PhoneAccount;
import android.telecom.TelecomManager;
import android.util.Log;

import java.util.HashMap;

/**
 * One call as Telecom sees it. Every user or system action on it (answer, reject, hang up, hold,
 * DTMF, mute, audio route) is handed to SKCallKeepModule's VoiceBroadcastReceiver as a local
 * broadcast carrying the call's attributeMap (EXTRA_CALL_UUID, EXTRA_CALLER_ID, EXTRA_CALLER_NAME,
 * EXTRA_CALL_NUMBER, EXTRA_CALLER_HANDLE, EXTRA_CHANNEL_ID, EXTRA_HAS_VIDEO, plus "DTMF" or
 * "output" for those actions).
 */
public class VoiceConnection extends Connection {
    private static final String TAG = "SKCallKeep";

    private final Context context;
    private final HashMap<String, String> attributeMap;
    private final boolean outgoing;
    private boolean isMuted = false;
    /** The last route reported to JS, -1 before the first audio state arrives. */
    private int lastRoute = -1;

    VoiceConnection(Context context, HashMap<String, String> attributeMap, boolean outgoing) {
        super();
        this.context = context;
        this.attributeMap = attributeMap;
        this.outgoing = outgoing;

        String number = attributeMap.get("EXTRA_CALL_NUMBER");
        String name = attributeMap.get("EXTRA_CALLER_NAME");
        if (number != null) {
            setAddress(Uri.fromParts(PhoneAccount.SCHEME_TEL, number, null), TelecomManager.PRESENTATION_ALLOWED);
        }
        if (name != null && !name.isEmpty()) {
            setCallerDisplayName(name, TelecomManager.PRESENTATION_ALLOWED);
        }
        setAudioModeIsVoip(true);
        setConnectionCapabilities(CAPABILITY_MUTE | CAPABILITY_SUPPORT_HOLD);
    }

    public String getUuid() {
        return attributeMap.get("EXTRA_CALL_UUID");
    }

    boolean isOutgoing() {
        return outgoing;
    }

    /**
     * The user answered (through Telecom, or JS through answerIncomingCall). The call may now be
     * held; JS is told of the answer and that the audio session is ready. The call turns active
     * when JS calls setCurrentCallActive.
     */
    @Override
    public void onAnswer() {
        super.onAnswer();
        Log.d(TAG, "[VoiceConnection] onAnswer, uuid: " + getUuid());

        setConnectionCapabilities(getConnectionCapabilities() | CAPABILITY_HOLD);
        setAudioModeIsVoip(true);

        send("ACTION_ANSWER_CALL");
        send("ACTION_AUDIO_SESSION");
    }

    /**
     * The user declined the ringing call: it ends as rejected and JS hears ACTION_END_CALL.
     */
    @Override
    public void onReject() {
        super.onReject();
        Log.d(TAG, "[VoiceConnection] onReject, uuid: " + getUuid());

        end(new DisconnectCause(DisconnectCause.REJECTED));
        send("ACTION_END_CALL");
    }

    /**
     * This side hung up: the call ends as local and JS hears ACTION_END_CALL.
     */
    @Override
    public void onDisconnect() {
        super.onDisconnect();
        Log.d(TAG, "[VoiceConnection] onDisconnect, uuid: " + getUuid());

        end(new DisconnectCause(DisconnectCause.LOCAL));
        send("ACTION_END_CALL");
    }

    /**
     * Telecom gave up on the call (e.g. it could not be set up): handled as a hang-up.
     */
    @Override
    public void onAbort() {
        super.onAbort();
        Log.d(TAG, "[VoiceConnection] onAbort, uuid: " + getUuid());

        end(new DisconnectCause(DisconnectCause.ERROR));
        send("ACTION_END_CALL");
    }

    @Override
    public void onHold() {
        super.onHold();
        setOnHold();
        send("ACTION_HOLD_CALL");
    }

    @Override
    public void onUnhold() {
        super.onUnhold();
        setActive();
        send("ACTION_UNHOLD_CALL");
    }

    @Override
    public void onPlayDtmfTone(char dtmf) {
        HashMap<String, String> data = new HashMap<>(attributeMap);
        data.put("DTMF", String.valueOf(dtmf));
        VoiceConnectionService.sendCallRequestToActivity(context, "ACTION_DTMF_TONE", data);
    }

    /**
     * Telecom reports the audio state, and SKCallKeepModule.setMutedCall reports a new one to
     * change the mute. A route change is sent as ACTION_DID_CHANGE_AUDIO_ROUTE with "output" one
     * of "Bluetooth", "Headset", "Speaker" or "Phone" (the names getAudioRoute uses); a mute
     * change as ACTION_MUTE_CALL or ACTION_UNMUTE_CALL. A state equal to the last one sends
     * nothing.
     */
    @Override
    public void onCallAudioStateChanged(CallAudioState state) {
        if (state == null) {
            return;
        }
        if (state.getRoute() != lastRoute) {
            lastRoute = state.getRoute();
            HashMap<String, String> data = new HashMap<>(attributeMap);
            data.put("output", routeName(lastRoute));
            VoiceConnectionService.sendCallRequestToActivity(context, "ACTION_DID_CHANGE_AUDIO_ROUTE", data);
        }
        if (state.isMuted() != isMuted) {
            isMuted = state.isMuted();
            send(isMuted ? "ACTION_MUTE_CALL" : "ACTION_UNMUTE_CALL");
        }
    }

    /**
     * Self-managed incoming call: the app must show its own ringing UI; JS is asked to.
     */
    @Override
    public void onShowIncomingCallUi() {
        send("ACTION_SHOW_INCOMING_CALL_UI");
    }

    /**
     * The user silenced the ringer (volume key) for this call.
     */
    @Override
    public void onSilence() {
        send("ACTION_ON_SILENCE_INCOMING_CALL");
    }

    /**
     * JS reports the call ended on its side (reportEndCallWithUUID); JS already knows, so nothing
     * is sent back. reason is react-native-callkeep's end-call reason: 1 failed, 2 remote ended,
     * 3 unanswered, 4 answered elsewhere, 5 declined elsewhere, 6 missed.
     */
    public void reportDisconnect(int reason) {
        Log.d(TAG, "[VoiceConnection] reportDisconnect, uuid: " + getUuid() + ", reason: " + reason);
        switch (reason) {
            case 1:
                end(new DisconnectCause(DisconnectCause.ERROR));
                break;
            case 2:
                end(new DisconnectCause(DisconnectCause.REMOTE));
                break;
            case 3:
            case 6:
                end(new DisconnectCause(DisconnectCause.MISSED));
                break;
            case 4:
                end(new DisconnectCause(DisconnectCause.ANSWERED_ELSEWHERE));
                break;
            case 5:
                end(new DisconnectCause(DisconnectCause.REJECTED));
                break;
            default:
                end(new DisconnectCause(DisconnectCause.UNKNOWN));
                break;
        }
    }

    private void end(DisconnectCause cause) {
        setDisconnected(cause);
        VoiceConnectionService.removeConnection(getUuid(), this);
        destroy();
    }

    private void send(String action) {
        VoiceConnectionService.sendCallRequestToActivity(context, action, new HashMap<>(attributeMap));
    }

    private static String routeName(int route) {
        switch (route) {
            case CallAudioState.ROUTE_BLUETOOTH:
                return "Bluetooth";
            case CallAudioState.ROUTE_WIRED_HEADSET:
                return "Headset";
            case CallAudioState.ROUTE_SPEAKER:
                return "Speaker";
            default:
                return "Phone";
        }
    }
}
