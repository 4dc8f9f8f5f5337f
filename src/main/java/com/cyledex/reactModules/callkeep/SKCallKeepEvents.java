package com.cyledex.reactModules.callkeep;

/**
 * The events SKCallKeepModule sends to JS. getName() is the event name emitted on
 * RCTDeviceEventEmitter (and the "name" of a queued or initial event); getConstants exposes every
 * name under EVENTS, keyed by itself, so each name must be unique.
 */
public enum SKCallKeepEvents {
    DID_DISPLAY_INCOMING_CALL("SKCallKeepDidDisplayIncomingCall"),
    DID_LOAD_WITH_EVENTS("SKCallKeepDidLoadWithEvents"),
    KEEP_SHOW_INCOMING_CALL_UI("SKCallKeepShowIncomingCallUi"),
    PERFORM_ANSWER_CALL_INTENT("SKCallKeepPerformAnswerCallIntent"),
    PERFORM_ANSWER_CALL_ACTION("SKCallKeepPerformAnswerCallAction"),
    DID_FAIL_CALL_PERMISSIONS("SKCallKeepDidFailCallPermissions"),
    PERFORM_END_CALL_ACTION("SKCallKeepPerformEndCallAction"),
    DID_PERFORM_SET_MUTED_CALL_ACTION("SKCallKeepDidPerformSetMutedCallAction"),
    PERFORM_PLAY_DTMF_CALL_ACTION("SKCallKeepDidPerformDTMFAction"),
    DID_TOGGLE_HOLD_ACTION("SKCallKeepDidToggleHoldAction"),
    DID_RECEIVE_START_CALL_ACTION("SKCallKeepDidReceiveStartCallAction"),
    DID_CHANGE_AUDIO_ROUTE("SKCallKeepDidChangeAudioRoute"),
    DID_ACTIVATE_AUDIO_SESSION("SKCallKeepDidActivateAudioSession"),
    CHECK_REACHABILITY("SKCallKeepCheckReachability"),
    KEEP_ON_SILENCE_INCOMING_CALL("SKCallKeepOnSilenceIncomingCall"),
    KEEP_ON_INCOMING_CONNECTION_FAILED("SKCallKeepOnIncomingConnectionError");

    private String name;

    SKCallKeepEvents(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
