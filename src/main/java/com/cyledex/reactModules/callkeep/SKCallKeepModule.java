/*
 * Connects the app's JavaScript layer to Android's Telecom framework for app-managed voice and
 * video calls. JS calls the @ReactMethod entry points to register a phone account, report incoming
 * calls, place, answer, hold, mute and end calls, and choose audio routes. These requests go to
 * the TelecomManager or to connections held by VoiceConnectionService. In the other direction, a
 * local broadcast receiver turns call actions raised elsewhere in the app into named events for
 * JS. Events raised before JS listens are buffered and flushed by startObserving, while a separate
 * one-shot log is handed to JS through getInitialEvents. Settings are stored as JSON in shared
 * preferences and cached in a static map, and one shared instance is reached through getInstance.
 */
package com.cyledex.reactModules.callkeep;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Icon;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telecom.CallAudioState;
import android.telecom.Connection;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.HeadlessJsTaskService;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.cyledex.MainActivity;
import com.cyledex.callkeep.proximity.SKProximityManager;
import com.cyledex.reactModules.sensitiveInfo.SensitiveInfoSingleton;
import com.zoontek.rnpermissions.RNPermissionsModule;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances come only from getInstance, which keeps one in the static instance field. The static
 * fields (settings, account handle, managers, pending permission promise) are shared by every
 * caller, including static helpers that run without an instance.
 */
public class SKCallKeepModule extends ReactContextBaseJavaModule {

    /**
     * Request code passed with the permission results that checkPhoneAccountPermission hands to
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_READ_PHONE_STATE = 1337;
    public static final int REQUEST_REGISTER_CALL_PROVIDER = 394859;
    private static final String REACT_NATIVE_MODULE_NAME = "SKCallKeep";
    private static final String TAG = "SKCallKeep";
    private static final String E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST";
    /**
     * Required permissions checked by hasPermissions and by onRequestPermissionsResult. Below API
     * 30 (R) the phone-state permission is used and from 30 on READ_PHONE_NUMBERS. setup replaces
     * this array with one that drops MANAGE_OWN_CALLS when self-managed mode is enabled.
     */
    private static String[] permissions = {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? Manifest.permission.READ_PHONE_STATE : Manifest.permission.READ_PHONE_NUMBERS,
        Manifest.permission.MANAGE_OWN_CALLS,
        Manifest.permission.RECORD_AUDIO
    };
    /**
     * Cache of the stored settings. It is null until fetchStoredSettings runs with an instance or
     * a context; after that it is at least an empty map, replaced by the parsed JSON when parsing
     * succeeds.
     */
    private static WritableMap _settings;
    /**
     * Only one pending permission promise is held. A second checkPhoneAccountPermission call
     * replaces it, and the permission callbacks resolve whichever promise is stored when they run.
     */
    private static Promise hasPhoneAccountPromise;
    public static SKCallKeepModule instance;
    /**
     * Identifies this app's phone account by the VoiceConnectionService component plus the app
     * label. initializeTelecomManager builds it; account registration, incoming and outgoing calls
     * use it, and registerEvents hands it to VoiceConnectionService.
     */
    public static PhoneAccountHandle handle;
    /**
     * Null until initializeTelecomManager runs with a context. hasPhoneAccount and
     * hasPhoneAccount(Promise) create it lazily.
     */
    private static TelecomManager telecomManager;
    /**
     * Assigned by the private registerPhoneAccount, or lazily by checkDefaultPhoneAccount when
     * registration has not run yet.
     */
    private static TelephonyManager telephonyManager;
    private Intent initialIntent;
    private ReactApplicationContext reactContext;
    private RNPermissionsModule permissionsManager;
    private VoiceBroadcastReceiver voiceBroadcastReceiver;
    /**
     * Guards registerReceiver so the receiver is added at most once per instance. It becomes true
     * only when a context was present at registration.
     */
    private boolean isReceiverRegistered = false;
    /**
     * Last mute value applied by setMutedCall. The receiver compares system mute and unmute
     * broadcasts against it.
     */
    private boolean isMuted = false;
    /**
     * Log of converted intents and sent events, collected from construction until JS reads it
     * through getInitialEvents. After that read the field is null and nothing more is recorded.
     */
    private WritableNativeArray initialEvents = new WritableNativeArray();
    /**
     * Events that could not be emitted because the bridge was inactive or no listener was
     * registered. startObserving emits them together as one DID_LOAD_WITH_EVENTS event.
     */
    private WritableNativeArray delayedEvents;
    /**
     * Set by registerEvents and cleared by unregisterEvents. sendEventToJS emits directly only
     * while this is true and the catalyst instance is active.
     */
    private boolean hasListeners = false;
    /**
     * Attribute maps from call intents, keyed by call uuid. An entry is saved only when both uuid
     * and caller id are present; endCall reads the caller id and channel id from it to notify the
     * server.
     */
    private HashMap<String, HashMap<String, String>> uuidToPayloadMap = new HashMap<>();

    /**
     * Enabled when a call is displayed or started and disabled when calls end or are rejected. It
     * also receives audio route changes from the receiver.
     */
    private final SKProximityManager proximityManager;
    /**
     * Set by the ACTION_AUDIO_SESSION broadcast and cleared by ACTION_END_CALL.
     * isAudioSessionReady reports it to JS.
     */
    private boolean _isAudioSessionReady = false;
    /**
     * Makes processActivityIntent act at most once per instance, even when it returns early.
     */
    private boolean isActivityIntentProcessed = false;

    /**
     * Private so instances come only from getInstance. The context is passed straight to
     * fetchStoredSettings because the static instance field is not yet assigned while the
     * constructor runs.
     */
    private SKCallKeepModule(ReactApplicationContext reactContext) {
        super(reactContext);

        Log.d(TAG, "[SKCallKeepModule] constructor");

        this.reactContext = reactContext;
        this.delayedEvents = new WritableNativeArray();

        // registerReceiver reads this.reactContext, so that field must be assigned before this
        // call.
        registerReceiver();
        fetchStoredSettings(reactContext);

        proximityManager = new SKProximityManager(reactContext, this);
    }

    /**
     * Creates the shared instance on first use and returns it. With updateContext true, the given
     * context replaces the one on an existing instance; storeSettings passes null and false only
     * to reach the instance. If the first call passes a null context, the instance is built
     * without one and its broadcast receiver is not registered.
     */
    public static SKCallKeepModule getInstance(ReactApplicationContext reactContext, boolean updateContext) {
        if (SKCallKeepModule.instance == null) {
            Log.d(TAG, "[SKCallKeepModule] getInstance : " + (reactContext == null ? "null" : "ok"));

            SKCallKeepModule.instance = new SKCallKeepModule(reactContext);
        }

        if (updateContext) {
            SKCallKeepModule.instance.setContext(reactContext);
        }

        return SKCallKeepModule.instance;
    }

    /**
     * Exposes every SKCallKeepEvents name under EVENTS, each key mapped to itself, so JS can refer
     * to event names through constants.
     */
    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        final WritableMap events = Arguments.createMap();
        for (SKCallKeepEvents s : SKCallKeepEvents.values()) {
            events.putString(s.getName(), s.getName());
        }

        Map<String, Object> constants = new HashMap<>();
        constants.put("EVENTS", events);

        return constants;
    }

    /**
     * Loads settings lazily on first access. With a null context it falls back to the instance's
     * context, and it returns null if neither exists.
     */
    public static WritableMap getSettings(Context context) {
        if (SKCallKeepModule._settings == null) { 
            SKCallKeepModule.fetchStoredSettings(context);
        } 

        return SKCallKeepModule._settings;
    }    

    /**
     * True only on API 26+ when the stored settings contain selfManaged set to true. Any exception
     * while reading, including a null settings map, yields false.
     */
    private boolean isSelfManaged() {
        try {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O 
                && _settings.hasKey("selfManaged") 
                && _settings.getBoolean("selfManaged");
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public String getName() {
        return SKCallKeepModule.REACT_NATIVE_MODULE_NAME;
    }

    /**
     * Replaces the context used for events, services and settings lookups. The broadcast receiver
     * stays registered with the context it was first registered on.
     */
    public void setContext(ReactApplicationContext reactContext) {
        Log.d(TAG, "[SKCallKeepModule] updating react context");
        this.reactContext = reactContext;
    }

    public ReactApplicationContext getContext() {
        return reactContext;
    }

    /**
     * [METHOD] reportNewIncomingCall
     * Displays an incoming call reported from native code and notifies JS
     * @param uuid
     * @param userId
     * @param callerName
     * @param hasVideo
     * @param payload
     */
    public void reportNewIncomingCall(final String uuid, final String userId, final String callerName, final boolean hasVideo, final String payload) {
        Log.d(TAG, "[SKCallKeepModule] reportNewIncomingCall, uuid: " + uuid + ", number: " + userId + ", callerName: " + callerName);

        // The call is handed to Telecom before JS is told. hasVideo goes out as the string "true"
        // or "false", unlike the boolean withVideo field used by receiver events.
        displayIncomingCall(uuid, userId, callerName, hasVideo);

        WritableMap data = Arguments.createMap();
        data.putString("handle", userId);
        data.putString("callUUID", uuid);
        data.putString("name", callerName);
        data.putString("hasVideo", String.valueOf(hasVideo));
        if (payload != null) {
            data.putString("payload", payload);
        }

        sendEventToJS(SKCallKeepEvents.DID_DISPLAY_INCOMING_CALL.getName(), data);
    }

    /**
     * Replays the intent last received by MainActivity, for example from a call notification, on
     * the first startObserving. Show-UI and answer actions log the intent as an initial event,
     * save its attribute map and report the call to Telecom again. The answer-intent action
     * instead goes through the permission check in handleAnswerCallIntent.
     */
    void processActivityIntent() {
        if (this.isActivityIntentProcessed) {
            return;
        }

        // The flag is set before the activity and intent checks, so a call made while no activity
        // exists is not retried later.
        this.isActivityIntentProcessed = true;
        Activity activity = reactContext.getCurrentActivity();
        if (activity == null) {
            return;
        }

        // The current activity is cast to MainActivity to read the intent it last received.
        Intent intent = ((MainActivity) activity).getLastReceivedIntent();
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        // Actions other than the three listed are ignored.
        switch (action) {
            case "ACTION_SHOW_INCOMING_CALL_UI":
            case "ACTION_ANSWER_CALL":
            {
                this.addInitialEvents(intent);

                HashMap<String, String> attributeMap = (HashMap<String, String>) intent.getSerializableExtra("attributeMap");
                Log.d(TAG, "[SKCallKeepModule][processActivityIntent] " + intent.getAction());

                // Save uuid and payload
                String uuid = attributeMap.get("EXTRA_CALL_UUID");
                String userId = attributeMap.get("EXTRA_CALLER_ID");
                // The payload is stored only when both uuid and caller id are present; endCall
                // later looks it up by uuid.
                if (uuid != null && userId != null) {
                    uuidToPayloadMap.put(uuid, attributeMap);
                } 

                this.displayIncomingCall(
                    uuid, 
                    attributeMap.get("EXTRA_CALLER_ID"), 
                    attributeMap.get("EXTRA_CALLER_NAME"));
                break;
            }
            case "ACTION_ANSWER_CALL_INTENT":
            {
                this.addInitialEvents(intent);
                this.handleAnswerCallIntent(this.reactContext, intent);
                break;
            }
        }
    }

    /**
     * Answers from the call state held by CallsStateSingleton, which endCall and the receiver
     * update through callEnded and callOfferEnded.
     */
    @ReactMethod
    public void hasIncomingCall(Promise promise) {
        promise.resolve(CallsStateSingleton.getInstance().hasCall());
    }

    @ReactMethod
    public void getCallUUID(Promise promise) {
        promise.resolve(CallsStateSingleton.getInstance().getCallUUID());
    }

    /**
     * Flushes buffered events as one DID_LOAD_WITH_EVENTS batch, then processes the launch intent.
     * It runs from setup and from registerEvents, and the flush does not check hasListeners.
     */
    public void startObserving() {
        int eventCount = this.delayedEvents.size();

        Log.d(TAG, "[SKCallKeepModule] startObserving, event count: " + eventCount);
        
        if (eventCount > 0) 
        {
            this.reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(SKCallKeepEvents.DID_LOAD_WITH_EVENTS.getName(), delayedEvents);
            // A fresh empty array replaces the emitted one, so each buffered event is sent once
            // and later events start a new batch.
            this.delayedEvents = new WritableNativeArray();
        }

        this.processActivityIntent();
    }

    /**
     * Builds the account handle from the VoiceConnectionService component and the app label, and
     * caches TelecomManager. Without a context both keep their previous values. The private
     * registerPhoneAccount calls it, and hasPhoneAccount calls it lazily.
     */
    public void initializeTelecomManager() {
        Context context = this.getAppContext();

        if (context == null) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule][initializeTelecomManager] no react context found.");
            return;
        }
        ComponentName name = new ComponentName(context, VoiceConnectionService.class);
        String applicationName = getApplicationName(context);
        SKCallKeepModule.handle = new PhoneAccountHandle(name, applicationName); 
        SKCallKeepModule.telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
    }

    @ReactMethod
    public void setSettings(ReadableMap settings) {
        if (settings == null) {
            return;
        }

        Log.d(TAG, "[SKCallKeepModule] setSettings: " + settings);

        this.storeSettings(settings);

        // A null argument makes fetchStoredSettings use the instance's application context.
        SKCallKeepModule.fetchStoredSettings(null);
        SKCallKeepModule._settings = getSettings(null);
    }

    /**
     * [METHOD] setup
     * Store settings & Register phone account 
     * @param settings
     */
    @ReactMethod
    public void setup(ReadableMap settings) {
        Log.d(TAG, "[SKCallKeepModule] setup");

        VoiceConnectionService.setAvailable(false);
        VoiceConnectionService.setInitialized(true);

        setSettings(settings);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (this.isSelfManaged()) {
                Log.d(TAG, "[SKCallKeepModule] API Version supports self managed, and is enabled in setup");
            } else {
                Log.d(TAG, "[SKCallKeepModule] API Version supports self managed, but it is not enabled in setup");
            }
        }

        // In self managed mode MANAGE_OWN_CALLS is not part of the required permissions
        if (this.isSelfManaged()) {
            Log.d(TAG, "[SKCallKeepModule] setup, adding RECORD_AUDIO in permissions in self managed");

            // The replacement keeps the phone-state or phone-numbers permission and RECORD_AUDIO.
            // From here on, hasPermissions and onRequestPermissionsResult check only these two.
            SKCallKeepModule.permissions = new String[] {
                Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? Manifest.permission.READ_PHONE_STATE : Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.RECORD_AUDIO,
            };
        }

        if (isConnectionServiceAvailable()) {
            registerPhoneAccount(settings);
            registerEvents();

            this.startObserving();

            VoiceConnectionService.setAvailable(true);
        }
    }

    /**
     * [METHOD] registerPhoneAccount
     * Store settings & register the phone account with the telecom service
     * @param args
     */
    @ReactMethod
    public void registerPhoneAccount(ReadableMap args) {
        this.storeSettings(args);

        if (!isConnectionServiceAvailable()) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule] registerPhoneAccount ignored due to no " +
                "ConnectionService");
            return;
        }

        Log.d(TAG, "[SKCallKeepModule] registerPhoneAccount");

        Context context = getAppContext();
        if (context == null) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule][registerPhoneAccount] no react context found.");
            return;
        }

        registerPhoneAccount(context);
    }

    /**
     * Start listening & flush delayed events
     */
    @ReactMethod
    public void registerEvents() {
        if (!isConnectionServiceAvailable()) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule] registerEvents ignored due to no " +
                "ConnectionService");
            return;
        }

        Log.d(TAG, "[SKCallKeepModule] registerEvents");

        this.hasListeners = true;
        this.startObserving();

        VoiceConnectionService.setPhoneAccountHandle(SKCallKeepModule.handle);
    }

    @ReactMethod
    public void unregisterEvents() {
        Log.d(TAG, "[SKCallKeepModule] unregisterEvents");

        this.hasListeners = false;
    }

    /**
     * Overload for native callers; reports the call as audio only.
     */
    public void displayIncomingCall(String uuid, String userId, String callerName) {
        this.displayIncomingCall(uuid, userId, callerName, false);
    }

    /**
     * [METHOD] displayIncomingCall [implem]
     * Reports the incoming call to the telecom service
     * @param {string} uuid: callId
     * @param {string} userId: caller id
     * @param {string} callerName: displayName
     * @param {boolean} hasVideo
     */
    @ReactMethod
    public void displayIncomingCall(String uuid, String userId, String callerName, boolean hasVideo) {
        // Proximity handling is switched on before the account check, so it stays on even when the
        // call is then ignored.
        proximityManager.setIsEnabled(true);
        
        if (!isConnectionServiceAvailable() || !hasPhoneAccount()) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule] displayIncomingCall ignored due to no " + 
                "ConnectionService or no phone account");
            return;
        }

        Log.d(TAG, "[SKCallKeepModule] displayIncomingCall, uuid: " + uuid + ", userId: " + userId + ", callerName: " + callerName + ", hasVideo: " + hasVideo);

        Bundle extras = new Bundle();
        extras.putParcelable(TelecomManager.EXTRA_INCOMING_CALL_ADDRESS, Uri.fromParts(PhoneAccount.SCHEME_TEL, userId, null));
        extras.putString("EXTRA_CALLER_NAME", callerName);
        extras.putString("EXTRA_CALL_UUID", uuid);
        extras.putString("EXTRA_HAS_VIDEO", String.valueOf(hasVideo));
        telecomManager.addNewIncomingCall(handle, extras);
    }

    @ReactMethod
    public void answerIncomingCall(String uuid) {
        Log.d(TAG, "[SKCallKeepModule] answerIncomingCall, uuid: " + uuid);

        if (!isConnectionServiceAvailable() || !hasPhoneAccount()) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule] answerIncomingCall ignored due to no " +
                "ConnectionService or no phone account");
            return;
        }

        Connection conn = VoiceConnectionService.getConnection(uuid);
        if (conn == null) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule] answerIncomingCall ignored because no " + 
                "connection found, uuid: " + uuid);
            return;
        }

        conn.onAnswer();
    }

    /**
     * @param {string} uuid: callId
     * @param {string} number: phone number
     * @param {string} callerName
     * @param {boolean} hasVideo
     */
    @ReactMethod
    public void startCall(String uuid, String number, String callerName, boolean hasVideo) {
        proximityManager.setIsEnabled(true);

        Log.d(TAG, "[SKCallKeepModule] startCall called, uuid: " + uuid + ", number: " + number + ", callerName: " + callerName);

        if (!isConnectionServiceAvailable() || !hasPhoneAccount() || !hasPermissions() || number == null) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule] startCall ignored: " + isConnectionServiceAvailable() + ", " + hasPhoneAccount() + ", " + hasPermissions() + ", " + number);
            return;
        }

        Bundle extras = new Bundle();
        Uri uri = Uri.fromParts(PhoneAccount.SCHEME_TEL, number, null);

        Bundle callExtras = new Bundle();
        callExtras.putString("EXTRA_CALLER_NAME", callerName);
        callExtras.putString("EXTRA_CALL_UUID", uuid);
        callExtras.putString("EXTRA_CALL_NUMBER", number);
        callExtras.putString("EXTRA_CALLER_HANDLE", number);
        callExtras.putString("EXTRA_HAS_VIDEO", String.valueOf(hasVideo));

        extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, handle);
        extras.putParcelable(TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS, callExtras); // Add custom data

        // In self-managed mode hasPermissions no longer covers MANAGE_OWN_CALLS, so this check is
        // what gates placeCall on it. A denial returns without logging.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.MANAGE_OWN_CALLS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Log.d(TAG, "[SKCallKeepModule] startCall, uuid: " + uuid);
        telecomManager.placeCall(uri, extras);
    }

    @ReactMethod
    public void endCall(String uuid) {
        Activity activity = getCurrentReactActivity();
        if (activity != null) {
            // Stops the activity from showing over the lock screen now that the call is ending.
            activity.setShowWhenLocked(false);
        }

        CallsStateSingleton.getInstance().callEnded(getContext());

        proximityManager.setIsEnabled(false);

        Log.d(TAG, "[SKCallKeepModule] endCall called, uuid: " + uuid);
        
        if (!isConnectionServiceAvailable() || !hasPhoneAccount()) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule] endCall ignored due to no ConnectionService " + 
                "or no phone account");
            return;
        }
        Connection conn = VoiceConnectionService.getConnection(uuid);
        if (conn == null) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule] endCall ignored because no connection " + 
                "found, uuid: " + uuid);
            return;
        }

        // Send signal to server to notify the other user that I end the call
        HashMap<String, String> payload = this.uuidToPayloadMap.get(uuid);
        // Without a saved payload no server notification is sent. The map is filled only from
        // launch intents and received broadcasts.
        if (payload != null) {
            String userId = payload.get("EXTRA_CALLER_ID");
            String channelId = payload.get("EXTRA_CHANNEL_ID");
            
            // The server is notified before the connection is disconnected. If that call throws,
            // the error is logged and the connection is still disconnected.
            try {
                ServerAPI.endCall(userId, channelId, SensitiveInfoSingleton.getInstance(this.getContext()));
            } catch (Throwable e) {
                Log.d(TAG, "[SKCallKeepModule] endCall failed");
            }
        }
        conn.onDisconnect();

        Log.d(TAG, "[SKCallKeepModule] endCall executed, uuid: " + uuid);
    }

    @ReactMethod
    public void endAllCalls() {
        proximityManager.setIsEnabled(false);

        Log.d(TAG, "[SKCallKeepModule] endAllCalls called");

        if (!isConnectionServiceAvailable() || !hasPhoneAccount()) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule] endAllCalls ignored due to no ConnectionService " +
                "or no phone account");
            return;
        }

        // Iterate over a copy, disconnecting may modify the connections map
        Iterator<?> iterator = new ArrayList<>(VoiceConnectionService.currentConnections.entrySet()).iterator();
        while (iterator.hasNext()) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterator.next();
            ((Connection) entry.getValue()).onDisconnect();
        }

        Log.d(TAG, "[SKCallKeepModule] endAllCalls executed");
    }

    /**
     * Requests the required and optional permissions if needed,
     * then resolves the promise with whether the phone account can be used
     * @param permissions
     * @param hasPhoneAccountPromise
     */
    @ReactMethod
    public void checkPhoneAccountPermission(ReadableArray permissions, final Promise hasPhoneAccountPromise) {
        Activity activity = getCurrentReactActivity();
        if (!isConnectionServiceAvailable()) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule] checkPhoneAccountPermission error ConnectionService not available for this version of Android.");
            // Both failure cases reject with the same code, so JS can tell them apart only by the
            // message.
            hasPhoneAccountPromise.reject(E_ACTIVITY_DOES_NOT_EXIST, "ConnectionService not available for this version of Android.");
            return;
        } 

        if (activity == null) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule] checkPhoneAccountPermission error Activity doesn't exist");
            hasPhoneAccountPromise.reject(E_ACTIVITY_DOES_NOT_EXIST, "Activity doesn't exist");
            return;
        }

        String[] optionalPermissions = new String[permissions.size()];

        for (int i = 0; i < permissions.size(); i++) {
            optionalPermissions[i] = permissions.getString(i);
        }

        final String[] allPermissions = Arrays.copyOf(SKCallKeepModule.permissions, SKCallKeepModule.permissions.length + optionalPermissions.length);
        System.arraycopy(optionalPermissions, 0, allPermissions, SKCallKeepModule.permissions.length, optionalPermissions.length);

        // Stored statically so the anonymous callback and the static onRequestPermissionsResult
        // can resolve it.
        SKCallKeepModule.hasPhoneAccountPromise = hasPhoneAccountPromise;
        if (!hasPermissions()) {
            WritableArray permissionsArray = Arguments.createArray();

            for (String permission : allPermissions) {
                permissionsArray.pushString(permission);
            }
            // The permissions module resolves with a map from each permission name to a status
            // string.
            new RNPermissionsModule(reactContext).requestMultiplePermissions(permissionsArray, new Promise() {
                @Override
                public void resolve(Object value) {
                    WritableMap requestResults = (WritableMap) value;
                    int[] results = new int[allPermissions.length];
                    for (int i = 0; i < allPermissions.length; i++) {
                        String result = requestResults.getString(allPermissions[i]);
                        // Only the exact status "granted" counts as granted; any other status
                        // string becomes PERMISSION_DENIED.
                        results[i] = result.equals("granted") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                    } 
                    // The same static handler used for system results decides the outcome: true
                    // unless a required permission was denied, so denied optional permissions do
                    // not matter.
                    SKCallKeepModule.onRequestPermissionsResult(REQUEST_READ_PHONE_STATE, allPermissions, results);
                }

                // Every reject overload resolves the stored promise with false, so JS sees a
                // denial rather than an error.
                @Override
                public void reject(Throwable reason) {
                    SKCallKeepModule.hasPhoneAccountPromise.resolve(false);
                }

                @Override
                public void reject(Throwable reason, WritableMap userInfo) {
                    SKCallKeepModule.hasPhoneAccountPromise.resolve(false);
                }

                @Override
                public void reject(String message) {
                    SKCallKeepModule.hasPhoneAccountPromise.resolve(false);
                }

                @Override
                public void reject(String code, WritableMap userInfo) {
                    SKCallKeepModule.hasPhoneAccountPromise.resolve(false);
                }

                @Override
                public void reject(String code, Throwable reason) {
                    SKCallKeepModule.hasPhoneAccountPromise.resolve(false);
                }

                @Override
                public void reject(String code, Throwable throwable, WritableMap userInfo) {
                    SKCallKeepModule.hasPhoneAccountPromise.resolve(false);
                }

                @Override
                public void reject(String code, String message) {
                    SKCallKeepModule.hasPhoneAccountPromise.resolve(false);
                }

                @Override
                public void reject(String code, String message, WritableMap userInfo) {
                    SKCallKeepModule.hasPhoneAccountPromise.resolve(false);
                }

                @Override
                public void reject(String code, String message, Throwable reason) {
                    SKCallKeepModule.hasPhoneAccountPromise.resolve(false);
                }

                @Override
                public void reject(String code, String message, Throwable reason, WritableMap userInfo) {
                    SKCallKeepModule.hasPhoneAccountPromise.resolve(false);
                }

            });
        } else {
            // With all required permissions granted, the answer still depends on the phone account
            // being registered and enabled, or on self-managed mode.
            hasPhoneAccountPromise.resolve(hasPhoneAccount());
        }
    }

    @ReactMethod
    public void checkDefaultPhoneAccount(Promise promise) {
        if (!isConnectionServiceAvailable() || !hasPhoneAccount()) {
            promise.resolve(true);
            return;
        }

        if (!Build.MANUFACTURER.equalsIgnoreCase("Samsung")) {
            promise.resolve(true);
            return;
        }

        // telephonyManager is assigned in registerPhoneAccount(Context), or here when that has not
        // run yet.
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        }
        boolean hasSim = telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
        boolean hasDefaultOutgoingAccount = telecomManager.getDefaultOutgoingPhoneAccount(PhoneAccount.SCHEME_TEL) != null;

        // Example: Samsung with a SIM present and no default account gives hasSim true and
        // hasDefaultOutgoingAccount false, so !(true && true) resolves false. With no SIM the
        // result is true whatever the default is.
        boolean isDefault = !(hasSim && !hasDefaultOutgoingAccount);

        promise.resolve(isDefault);
    }

    /**
     * Turns a call intent into a {name, data} map for JS. The three call actions map to event
     * names; any other action leaves name unset but still fills data. withVideo is parsed from the
     * string extra, so "true" in any letter case gives true and anything else, including null,
     * gives false.
     */
    WritableMap convertIntentForRCT(Intent intent) {
        if (intent != null)
        {
            WritableMap callbackData = Arguments.createMap();
            String action = intent.getAction();

            switch (action) {
                case "ACTION_SHOW_INCOMING_CALL_UI":
                    callbackData.putString("name", SKCallKeepEvents.KEEP_SHOW_INCOMING_CALL_UI.getName());
                    break;
                case "ACTION_ANSWER_CALL_INTENT":
                    callbackData.putString("name", SKCallKeepEvents.PERFORM_ANSWER_CALL_INTENT.getName());
                    break;
                case "ACTION_ANSWER_CALL":
                    callbackData.putString("name", SKCallKeepEvents.PERFORM_ANSWER_CALL_ACTION.getName());
                    break;
            }

            WritableMap callbackDataResult = Arguments.createMap();
            HashMap<String, String> attributeMap = (HashMap<String, String>) intent.getSerializableExtra("attributeMap");

            callbackDataResult.putString("callUUID", attributeMap.get("EXTRA_CALL_UUID"));
            callbackDataResult.putString("channelId", attributeMap.get("EXTRA_CHANNEL_ID"));
            callbackDataResult.putString("userId", attributeMap.get("EXTRA_CALLER_ID"));
            callbackDataResult.putString("handle", attributeMap.get("EXTRA_CALLER_HANDLE"));
            callbackDataResult.putBoolean("withVideo", Boolean.parseBoolean(attributeMap.get("EXTRA_HAS_VIDEO")));

            callbackData.putMap("data", callbackDataResult);

            return callbackData;
        }
        return null;
    }

    /**
     * One-shot read: resolves the accumulated log, then sets the field to null. That stops
     * addInitialEvents and sendEventToJS from recording, and a second call resolves null.
     */
    @ReactMethod
    public void getInitialEvents(Promise promise) {
        promise.resolve(this.initialEvents);
        this.initialEvents = null;
    }

    private void addInitialEvents(Intent intent) {
        // Nothing is recorded once JS has read the log.
        if (this.initialEvents == null) {
            return;
        }

        WritableMap eventData = this.convertIntentForRCT(intent);

        if (eventData != null) {
            this.initialEvents.pushMap(eventData);
        }

    }

    @ReactMethod
    public void clearInitialEvents() { 
        this.delayedEvents = new WritableNativeArray();
    }

    @ReactMethod
    public void setOnHold(String uuid, boolean shouldHold) {
        Log.d(TAG, "[SKCallKeepModule] setOnHold, uuid: " + uuid + ", shouldHold: " + (shouldHold ? "true" : "false"));

        Connection conn = VoiceConnectionService.getConnection(uuid);
        if (conn == null) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule] setOnHold ignored because no connection " + 
                "found, uuid: " + uuid);
            return;
        }

        if (shouldHold) {
            conn.onHold();
        } else {
            conn.onUnhold();
        }
    }

    @ReactMethod
    public void reportEndCallWithUUID(String uuid, int reason) {
        proximityManager.setIsEnabled(false);

        Activity activity = getCurrentReactActivity();
        if (activity != null) {
            activity.setShowWhenLocked(false);
        }

        CallsStateSingleton.getInstance().callEnded(getContext());

        Log.d(TAG, "[SKCallKeepModule] reportEndCallWithUUID, uuid: " + uuid + ", reason: " + reason);

        if(!isConnectionServiceAvailable() || !hasPhoneAccount()) {
            return;
        }

        VoiceConnection conn = (VoiceConnection) VoiceConnectionService.getConnection(uuid);

        if (conn == null) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule] reportEndCallWithUUID ignored because no " + 
                "connection found, uuid: " + uuid);
            return;
        }

        conn.reportDisconnect(reason);
    }

    @ReactMethod
    public void rejectCall(String uuid) {
        proximityManager.setIsEnabled(false);
    
        Log.d(TAG, "[SKCallKeepModule] rejectCall, uuid: " + uuid);

        if (!isConnectionServiceAvailable() || !hasPhoneAccount()) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule] rejectCall ignored due to no " +
                "ConnectionService or no phone account");
            return;
        }

        Connection conn = VoiceConnectionService.getConnection(uuid);
        if (conn == null) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule] rejectCall ignored because no " +
                "connection found, uuid: " + uuid);
            return;
        }

        conn.onReject();
    }

    @ReactMethod
    public void setConnectionState(String uuid, int state) {
        Log.d(TAG, "[SKCallKeepModule] setConnectionState, uuid: " + uuid + ", state :" + state);

        if (!isConnectionServiceAvailable() || !hasPhoneAccount()) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule] String ignored due to no " + 
                "ConnectionService or no phone account");
            return;
        }

        VoiceConnectionService.setState(uuid, state);
    }

    @ReactMethod
    public void setMutedCall(String uuid, boolean shouldMute) {
        Log.d(TAG, "[SKCallKeepModule] setMutedCall, uuid: " + uuid + ", shouldMute: " + (shouldMute ? "true" : "false"));
        
        Connection conn = VoiceConnectionService.getConnection(uuid);
        if (conn == null) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule] setMutedCall ignored because no connection found, uuid: " + uuid);
            return;
        }

        this.isMuted = shouldMute;
        if (shouldMute) {
            conn.onCallAudioStateChanged(new CallAudioState(true, conn.getCallAudioState().getRoute(), conn.getCallAudioState().getSupportedRouteMask()));
        } else {
            conn.onCallAudioStateChanged(new CallAudioState(false, conn.getCallAudioState().getRoute(), conn.getCallAudioState().getSupportedRouteMask()));
        }
    }

    @ReactMethod
    public void toggleAudioRouteSpeaker(String uuid, boolean routeSpeaker) {
        Log.d(TAG, "[SKCallKeepModule] toggleAudioRouteSpeaker, uuid: " + uuid + ", routeSpeaker: " + (routeSpeaker ? "true" : "false"));

        VoiceConnection conn = (VoiceConnection) VoiceConnectionService.getConnection(uuid);
        if(conn == null) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule] toggleAudioRouteSpeaker ignored because no " + 
                "connection found, uuid: " + uuid);
            return;
        }

        if (routeSpeaker) {
            conn.setAudioRoute(CallAudioState.ROUTE_SPEAKER);
        } else {
            conn.setAudioRoute(CallAudioState.ROUTE_EARPIECE);
        }
    }

    @ReactMethod
    public void setAudioRoute(String uuid, String inputAudioRoute, Promise promise) {
        try {         
            VoiceConnection conn = (VoiceConnection) VoiceConnectionService.getConnection(uuid);
            if(conn == null) {
                Log.d(TAG, "[SKCallKeepModule] setting audio route: not set because there is no connection");
                promise.reject("SetAudioRoute", "There is no connection for uuid " + uuid);
            } else if (inputAudioRoute.equals("Bluetooth")) {
                Log.d(TAG, "[SKCallKeepModule] setting audio route: Bluetooth");
                conn.setAudioRoute(CallAudioState.ROUTE_BLUETOOTH);
                promise.resolve(true);
            } else if (inputAudioRoute.equals("Headset")) {
                Log.d(TAG, "[SKCallKeepModule] setting audio route: Headset");
                conn.setAudioRoute(CallAudioState.ROUTE_WIRED_HEADSET);
                promise.resolve(true);
            } else if (inputAudioRoute.equals("Speaker")) {
                Log.d(TAG, "[SKCallKeepModule] setting audio route: Speaker");
                conn.setAudioRoute(CallAudioState.ROUTE_SPEAKER);
                promise.resolve(true);
            } else {
                Log.d(TAG, "[SKCallKeepModule] setting audio route: Wired/Earpiece");
                conn.setAudioRoute(CallAudioState.ROUTE_WIRED_OR_EARPIECE);
                promise.resolve(true);
            }
        } catch (Exception e) {
            promise.reject("SetAudioRoute", e.getMessage());
        }
    }
    
    @ReactMethod
    public void getAudioRoutes(Promise promise) {
        try {
            Context context = this.getAppContext();
            if (context == null) {
                SentryLogcatAdapter.w(TAG, "[SKCallKeepModule][getAudioRoutes] no react context found.");

                promise.reject("No react context found to list audio routes");
                return;
            }

            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            WritableArray audioRoutes = Arguments.createArray();
            // Tracks types already added, because several devices can map to the same route name.
            ArrayList<String> addedRoutes = new ArrayList<>();
            AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);

            String selectedRoute = getSelectedAudioRoute(audioManager);

            for (AudioDeviceInfo audioDevice : audioDevices) {
                String type = getAudioRouteType(audioDevice.getType());
                if(type != null && !addedRoutes.contains(type)) {
                    WritableMap audioRoute = Arguments.createMap();
                    audioRoute.putString("name", type);
                    audioRoute.putString("type", type);

                    if (type.equals(selectedRoute)) {
                        // Only the selected route carries the key; the other routes omit it rather
                        // than setting it to false.
                        audioRoute.putBoolean("selected", true);
                    }

                    addedRoutes.add(type);
                    audioRoutes.pushMap(audioRoute); 
                }
            }

            promise.resolve(audioRoutes);
        } catch (Exception e) {
            promise.reject("GetAudioRoutes Error", e.getMessage());
            return;
        }
    }

    @ReactMethod
    public void getAudioRoute(String uuid, Promise promise) {
        try {
            Context context = this.getAppContext();
            if (context == null) {
                SentryLogcatAdapter.w(TAG, "[SKCallKeepModule][getAudioRoute] no react context found.");

                promise.reject("No react context found to list audio routes");
                return;
            }

            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            VoiceConnection conn = (VoiceConnection) VoiceConnectionService.getConnection(uuid);

            if (conn == null) {
                promise.reject(
                    "no-connection", 
                    String.format("There is no connection for provided uuid (%s)", uuid)
                );
            } else {
                String selectedRoute = "";

                switch(conn.getCallAudioState().getRoute()) {
                    case CallAudioState.ROUTE_BLUETOOTH:
                        selectedRoute = "Bluetooth";
                        break;
                    case CallAudioState.ROUTE_WIRED_HEADSET:  
                        selectedRoute = "Headset";
                        break;
                    case CallAudioState.ROUTE_SPEAKER:
                        selectedRoute = "Speaker";
                        break;
                    case CallAudioState.ROUTE_EARPIECE:
                    case CallAudioState.ROUTE_WIRED_OR_EARPIECE:
                        selectedRoute = "Phone";
                        break;
                }

                WritableMap audioRoute = Arguments.createMap();
                audioRoute.putString("name", selectedRoute);
                audioRoute.putString("type", selectedRoute);

                promise.resolve(audioRoute);
            }
        } catch (Exception e) {
            promise.reject("GetAudioRoute Error", e.getMessage());
            return;
        }
    }

    /**
     * Native helper that reads the route from AudioManager flags; returns null without a context.
     */
    public String getAudioRoute() {
        Context context = this.getAppContext();
        if (context == null) {
            return null;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        return getSelectedAudioRoute(audioManager);
    }

    /**
     * The built-in mic stands for the phone earpiece route. Unlisted device types return null and
     * are left out of the route list.
     */
    private String getAudioRouteType(int type) {
        switch (type) {
            case AudioDeviceInfo.TYPE_WIRED_HEADSET:
            case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                return "Headset";
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER: 
                return "Speaker";
            case AudioDeviceInfo.TYPE_BUILTIN_MIC: 
                return "Phone";
            case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
            case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                return "Bluetooth";
        }
        return null;
    }

    /**
     * Checks run in priority order: Bluetooth SCO, speaker, wired headset, then Phone. With both
     * SCO and speaker on, Bluetooth is reported.
     */
    private String getSelectedAudioRoute(AudioManager am) {
        if (am.isBluetoothScoOn()) {
            return "Bluetooth";
        }

        if (am.isSpeakerphoneOn()) {
            return "Speaker";
        }

        if (am.isWiredHeadsetOn()) {
            return "Headset";
        }

        return "Phone";
    }

    @ReactMethod
    public void sendDTMF(String uuid, String key) {
        Log.d(TAG, "[SKCallKeepModule] sendDTMF, uuid: " + uuid + ", key: " + key);

        final Connection conn = VoiceConnectionService.getConnection(uuid);
        if (conn == null) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule] sendDTMF ignored because no connection " + 
                "found, uuid: " + uuid);
            return;
        }

        conn.onPlayDtmfTone(key.charAt(0));
    }

    @ReactMethod
    public void updateDisplay(String uuid, String displayName, String uri) {
        Log.d(TAG, "[SKCallKeepModule] updateDisplay, uuid: " + uuid + ", displayName: " + displayName + ", uri: " + uri);

        Connection conn = VoiceConnectionService.getConnection(uuid);
        if (conn == null) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule] updateDisplay ignored because no connection " + 
                "found, uuid: " + uuid);
            return;
        }

        conn.setAddress(Uri.parse(uri), TelecomManager.PRESENTATION_ALLOWED);
        conn.setCallerDisplayName(displayName, TelecomManager.PRESENTATION_ALLOWED);
    }

    @ReactMethod
    public void hasPhoneAccount(Promise promise) {
        if (telecomManager == null) {
            initializeTelecomManager();
        }

        promise.resolve(hasPhoneAccount());
    }

    @ReactMethod
    public void hasOutgoingCall(Promise promise) {
        promise.resolve(VoiceConnectionService.hasOutgoingCall);
    }

    @ReactMethod
    public void hasPermissions(Promise promise) {
        promise.resolve(hasPermissions());
    }

    @ReactMethod
    public void setAvailable(Boolean active) {
        VoiceConnectionService.setAvailable(active);
    }

    @ReactMethod
    public void setForegroundServiceSettings(ReadableMap settings) {
        if (settings == null) {
            return;
        }

        WritableMap currentSettings = SKCallKeepModule.getSettings(null);

        if (currentSettings != null) {
            currentSettings.putMap("foregroundService", MapUtils.readableToWritableMap(settings));
        }

        this.storeSettings(currentSettings);
    }

    @ReactMethod
    public void canMakeMultipleCalls(Boolean value) {
        VoiceConnectionService.setCanMakeMultipleCalls(value);
    }

    @ReactMethod
    public void setReachable() {
        VoiceConnectionService.setReachable();
    }

    @ReactMethod
    public void setCurrentCallActive(String uuid) {
        Log.d(TAG, "[SKCallKeepModule] setCurrentCallActive, uuid: " + uuid);

        Connection conn = VoiceConnectionService.getConnection(uuid);
        if (conn == null) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule] setCurrentCallActive ignored because no " + 
                "connection found, uuid: " + uuid);
            return;
        }

        conn.setConnectionCapabilities(conn.getConnectionCapabilities() | Connection.CAPABILITY_HOLD);
        conn.setActive();
    }

    @ReactMethod
    public void openPhoneAccounts() {
        Log.d(TAG, "[SKCallKeepModule] openPhoneAccounts");

        if (!isConnectionServiceAvailable()) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule] openPhoneAccounts ignored due to no " +
                "ConnectionService");
            return;
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("Samsung")) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            intent.setComponent(new ComponentName("com.android.server.telecom", "com.android.server.telecom.settings.EnableAccountPreferenceActivity"));
            
            Context context = this.getAppContext();
            if (context == null) {
                SentryLogcatAdapter.w(TAG, "[SKCallKeepModule][openPhoneAccounts] no react context found.");

                return;
            }

            context.startActivity(intent);
        } else {
            openPhoneAccountSettings();
        }
    }

    @ReactMethod
    public void openPhoneAccountSettings() {
        Log.d(TAG, "[SKCallKeepModule] openPhoneAccountSettings");

        if (!isConnectionServiceAvailable()) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule] openPhoneAccountSettings ignored due to no " +
                    "ConnectionService");
            return;
        }
        Intent intent = new Intent(TelecomManager.ACTION_CHANGE_PHONE_ACCOUNTS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        
        Context context = this.getAppContext();
        if (context == null) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule][openPhoneAccountSettings] no react context found.");

            return;
        }

        context.startActivity(intent);
    }

    /**
     * The connection service is always considered available
     */
    public static Boolean isConnectionServiceAvailable() {
        return true;
    }

    @ReactMethod
    public void isConnectionServiceAvailable(Promise promise) {
        promise.resolve(isConnectionServiceAvailable());
    }

    @ReactMethod
    public void checkPhoneAccountEnabled(Promise promise) {
        promise.resolve(hasPhoneAccount());
    }

    /**
     * [METHOD] backToForeground  
     * Brings the app's launch activity to the front
     */
    @ReactMethod
    public void backToForeground() {
        Context context = this.getAppContext();
        if (context == null) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule][backToForeground] no react context found.");
            
            return;
        }
        String packageName = context.getApplicationContext().getPackageName();
        Intent focusIntent = context 
            .getPackageManager()
            .getLaunchIntentForPackage(packageName)
            .cloneFilter();
        Activity activity = getCurrentReactActivity();
        boolean isOpened = activity != null;

        Log.d(TAG, "[SKCallKeepModule] backToForeground, app isOpened ?" + (isOpened ? "true" : "false"));

        if (isOpened) {
            focusIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(focusIntent);
        } else {
            focusIntent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            getReactApplicationContext().startActivity(focusIntent);
        }
    }

    @ReactMethod
    public void isAudioSessionReady(Promise promise) {
        promise.resolve(this._isAudioSessionReady);
    }

    /**
     * No-op methods that NativeEventEmitter calls; whether events are emitted is decided by
     * hasListeners instead.
     */
    @ReactMethod
    public void addListener(String eventName) {}

    @ReactMethod
    public void removeListeners(Integer count) {}

    /**
     * Walks the results alongside the permission names and resolves false at the first denied
     * required permission. Optional denials are ignored, so [numbers, own calls, audio, camera]
     * with only camera denied resolves true. A promise must already be stored by
     * checkPhoneAccountPermission.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Resolve false as soon as one required permission is denied
        List<String> requiredPermissionsList = Arrays.asList(SKCallKeepModule.permissions);

        int index = 0;
        for (int result : grantResults) {
            String permission = permissions[index];
            if (requiredPermissionsList.contains(permission) && result != PackageManager.PERMISSION_GRANTED) {
                SKCallKeepModule.hasPhoneAccountPromise.resolve(false);
                return;
            }
            index ++;
        }

        SKCallKeepModule.hasPhoneAccountPromise.resolve(true);
    }

    /**
     * Null when no activity is current; callers check before using it.
     */
    public Activity getCurrentReactActivity() {
        return reactContext.getCurrentActivity();
    }
    
    /**
     * Re-initializes the handle and manager, then builds an account with SELF_MANAGED or
     * CALL_PROVIDER capability and an optional icon. Registering an account with an existing
     * handle replaces the earlier registration.
     */
    private void registerPhoneAccount(Context appContext) {
        if (!isConnectionServiceAvailable()) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule] registerPhoneAccount ignored due to no " +
                "ConnectionService");
            return;
        }

        this.initializeTelecomManager();

        Context context = getAppContext();
        if (context == null) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule][registerPhoneAccount] no react context found.");
            
            return;
        }
        String applicationName = getApplicationName(context);  

        PhoneAccount.Builder builder = new PhoneAccount.Builder(handle, applicationName);

        if (this.isSelfManaged()) {
            builder.setCapabilities(PhoneAccount.CAPABILITY_SELF_MANAGED);
        } else {
            builder.setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER);
        }
        // imageName is looked up by name among the app's drawable resources.
        if (_settings != null && _settings.hasKey("imageName")) {
            builder.setIcon(
                Icon.createWithResource(appContext, appContext.getResources().getIdentifier(_settings
                .getString("imageName"), "drawable", appContext.getPackageName()))
            );
        }

        PhoneAccount account = builder.build();
        
        // Cached here for checkDefaultPhoneAccount.
        SKCallKeepModule.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telecomManager.registerPhoneAccount(account);
    }

    /**
     * Bridge pushEvent to js when condition are met (hasListeners)
     * 
     * @param eventName: String
     * @param parameters: WritableMap
     * @return void
     */
    private void sendEventToJS(String eventName, @Nullable WritableMap parameters) {
        boolean isBound = this.reactContext.hasActiveCatalystInstance();
        Log.v(TAG, "[SKCallKeepModule] sendEventToJS, eventName: " + eventName + ", bound: " + isBound + ", hasListeners: " + this.hasListeners + " args : " + (parameters != null ? parameters.toString() : "null"));
          
        if (this.initialEvents != null) { 
            final WritableMap message = Arguments.createMap();
            if (parameters == null) {
                parameters = Arguments.createMap();
            }

            message.putString("name", eventName);
            // The stored entry gets its own copy, so it does not share the map that may be emitted
            // below.
            message.putMap("data", parameters.copy());
            this.initialEvents.pushMap(message);
        }
        // Emitting needs both an active catalyst instance and registered listeners; otherwise the
        // event waits for startObserving.
        if (isBound && this.hasListeners) { 
             this.reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, parameters);
        } else {
            final WritableMap message = Arguments.createMap();
            if (parameters == null) {
                parameters = Arguments.createMap();
            }

            message.putString("name", eventName);
            message.putMap("data", parameters.copy());
            this.delayedEvents.pushMap(message);
        }
    }

    /**
     * A labelRes of 0 means the label is a literal nonLocalizedLabel; otherwise the string
     * resource is read in the current locale.
     */
    private String getApplicationName(Context appContext) {
        ApplicationInfo applicationInfo = appContext.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : appContext.getString(stringId);
    }

    /**
     * [LOGIC] hasPermissions ?
     * @return true if important permissions are granted (phone state)
     */
    private Boolean hasPermissions() {        
        boolean hasAllPermissions = true;
        ReactApplicationContext context = this.getContext();

        for (String permission : SKCallKeepModule.permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(context, permission);
            if(permissionCheck != PackageManager.PERMISSION_GRANTED) {
                hasAllPermissions = false;
            }
        }

        return hasAllPermissions;
    }

    /**
     * [LOGIC] hasPhoneAccount ?
     * @return true if important permissions are granted + phoneAccount enabled
     */
    private boolean hasPhoneAccount() {
        if (telecomManager == null) {
            this.initializeTelecomManager();
        }

        if (isSelfManaged()) {
            return true;
        }

        return isConnectionServiceAvailable() && telecomManager != null && hasPermissions() && telecomManager.getPhoneAccount(handle) != null  && telecomManager.getPhoneAccount(handle).isEnabled();
    }

    /**
     * [Method] registerReceiver
     */
    private void registerReceiver() {
        if (!isReceiverRegistered) {
            voiceBroadcastReceiver = new VoiceBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_END_CALL");
            intentFilter.addAction("ACTION_ANSWER_CALL");
            intentFilter.addAction("ACTION_ANSWER_CALL_INTENT");
            intentFilter.addAction("ACTION_MUTE_CALL");
            intentFilter.addAction("ACTION_UNMUTE_CALL");
            intentFilter.addAction("ACTION_DTMF_TONE");
            intentFilter.addAction("ACTION_UNHOLD_CALL");
            intentFilter.addAction("ACTION_HOLD_CALL");
            intentFilter.addAction("ACTION_ONGOING_CALL");
            intentFilter.addAction("ACTION_AUDIO_SESSION");
            intentFilter.addAction("ACTION_CHECK_REACHABILITY");
            intentFilter.addAction("ACTION_WAKE_APP");
            intentFilter.addAction("ACTION_SHOW_INCOMING_CALL_UI");
            intentFilter.addAction("ACTION_ON_SILENCE_INCOMING_CALL");
            intentFilter.addAction("ACTION_ON_CREATE_CONNECTION_FAILED");
            intentFilter.addAction("ACTION_DID_CHANGE_AUDIO_ROUTE");
            if (this.reactContext != null) {
                LocalBroadcastManager.getInstance(this.reactContext)
                    .registerReceiver(voiceBroadcastReceiver, intentFilter);
                isReceiverRegistered = true;
                VoiceConnectionService.startObserving();
            }
        }
    }

    /**
     * Get app context (null if no react context is set)
     * 
     * @return Context
     */
    private Context getAppContext() {
        ReactApplicationContext reactContext = this.reactContext;
        if (reactContext != null) {
            return reactContext.getApplicationContext();
        }    

        return null;
    }
    
    /**
     * [METHOD] storeSettings
     * Store options in JSON shared preferences
     * @param options
     * @return void
     */
    private void storeSettings(ReadableMap options) {
        Context context = SKCallKeepModule.getInstance(null, false).getAppContext();
        if (context == null) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule][storeSettings] no react context found.");

            return;
        }
        SharedPreferences sharedPref = context.getSharedPreferences("rn-callkeep", Context.MODE_PRIVATE);

        try {
            JSONObject jsonOptions = MapUtils.convertMapToJson(options);
            String jsonData = jsonOptions.toString();
            sharedPref.edit().putString("settings", jsonData).apply();
        } catch (JSONException e) {
        }
    }

    /**
     * [METHOD] fetchStoredSettings
     *
     * @param fromContext: used when there is no current instance to get context
     * @return void
     */
    private static void fetchStoredSettings(Context fromContext) {
        Context context = null;
        if (SKCallKeepModule.instance == null && fromContext == null) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule][fetchStoredSettings] no instance nor fromContext.");
            return;
        }
        if (fromContext == null) {
            context = SKCallKeepModule.instance.getAppContext();
        } else {
            context = fromContext;
        }

        SKCallKeepModule._settings = new WritableNativeMap();

        if (context == null) {
            SentryLogcatAdapter.w(TAG, "[SKCallKeepModule][fetchStoredSettings] no react context found.");
            return;
        }

        SharedPreferences sharedPref = context.getSharedPreferences("rn-callkeep", Context.MODE_PRIVATE);
        try {
            // A missing key defaults to an empty JSON object, which produces an empty settings
            // map.
            String jsonData = sharedPref.getString("settings", new JSONObject().toString());
            if (jsonData != null) {
                JSONObject jsonObject = new JSONObject(jsonData);
                SKCallKeepModule._settings = MapUtils.convertJsonToMap(jsonObject);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Runs the permission check with no optional permissions. On success it rebroadcasts a copy of
     * the intent as ACTION_ANSWER_CALL, which the receiver turns into PERFORM_ANSWER_CALL_ACTION;
     * on failure it emits DID_FAIL_CALL_PERMISSIONS. The reject overloads do nothing, so when the
     * check rejects (no activity) neither path runs.
     */
    private void handleAnswerCallIntent(Context appContext, final Intent intent) {
        this.checkPhoneAccountPermission(Arguments.createArray(), new Promise() {
            @Override
            public void resolve(@Nullable Object value) {
                // The check resolves only with booleans: its own results or hasPhoneAccount().
                Boolean isAccountPermissionGranted = (boolean) value;

                if (isAccountPermissionGranted) {
                    // Copying the intent carries over its extras, so attributeMap travels with the
                    // rebroadcast.
                    Intent answerActionIntent = new Intent(intent).setAction("ACTION_ANSWER_CALL");
                    LocalBroadcastManager.getInstance(reactContext).sendBroadcast(answerActionIntent);
                } else {
                    WritableMap data = Arguments.createMap();
                    sendEventToJS(SKCallKeepEvents.DID_FAIL_CALL_PERMISSIONS.getName(), data);
                }
            }

            @Override
            public void reject(Throwable reason) {

            }

            @Override
            public void reject(Throwable reason, WritableMap userInfo) {

            }

            @Override
            public void reject(String message) {

            }

            @Override
            public void reject(String code, WritableMap userInfo) {

            }

            @Override
            public void reject(String code, Throwable reason) {

            }

            @Override
            public void reject(String code, Throwable throwable, WritableMap userInfo) {

            }

            @Override
            public void reject(String code, String message) {

            }

            @Override
            public void reject(String code, String message, WritableMap userInfo) {

            }

            @Override
            public void reject(String code, String message, Throwable reason) {

            }

            @Override
            public void reject(String code, String message, Throwable reason, WritableMap userInfo) {

            }
        });
    }

    /**
     * An inner class, so it reads and updates the module's state directly. Each intent is first
     * logged as an initial event, then its payload is saved, then it is dispatched by action.
     */
    private class VoiceBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            addInitialEvents(intent);

            WritableMap data = Arguments.createMap();

            HashMap<String, String> attributeMap = (HashMap<String, String>) intent.getSerializableExtra("attributeMap");
            Log.d(TAG, "[SKCallKeepModule][onReceive] " + intent.getAction());

            // Save uuid and payload
            String uuid = attributeMap.get("EXTRA_CALL_UUID");
            String userId = attributeMap.get("EXTRA_CALLER_ID");
            if (uuid != null && userId != null) {
                uuidToPayloadMap.put(uuid, attributeMap);
            } 

            switch (intent.getAction()) {
                case "ACTION_END_CALL":
                {
                    // isAudioSessionReady reports false until the next ACTION_AUDIO_SESSION
                    // broadcast.
                    _isAudioSessionReady = false;

                    data.putString("callUUID", uuid);
                    data.putString("userId", userId);
                    // Channel id for user interaction in app
                    data.putString("channelId", attributeMap.get("EXTRA_CHANNEL_ID"));
                    sendEventToJS(SKCallKeepEvents.PERFORM_END_CALL_ACTION.getName(), data);
                    
                    CallsStateSingleton.getInstance().callEnded(getContext());
                    break;
                }
                case "ACTION_ANSWER_CALL":
                    // The pending offer is cleared in CallsStateSingleton before JS hears of the
                    // answer.
                    CallsStateSingleton.getInstance().callOfferEnded(getContext());

                    data.putString("callUUID", uuid);
                    data.putString("userId", userId);
                    data.putString("handle", attributeMap.get("EXTRA_CALLER_HANDLE"));
                    data.putString("channelId", attributeMap.get("EXTRA_CHANNEL_ID"));
                    data.putBoolean("withVideo", Boolean.parseBoolean(attributeMap.get("EXTRA_HAS_VIDEO")));
                    // When the extra is absent, isActivityLaunched defaults to true.
                    data.putBoolean("isActivityLaunched", intent.getBooleanExtra("isActivityLaunched", true));
                    sendEventToJS(SKCallKeepEvents.PERFORM_ANSWER_CALL_ACTION.getName(), data);

                    // Display answering UI
                    displayIncomingCall(
                        uuid, 
                        attributeMap.get("EXTRA_CALLER_ID"), 
                        attributeMap.get("EXTRA_CALLER_NAME"));
                    break;
                case "ACTION_ANSWER_CALL_INTENT":
                {
                    CallsStateSingleton.getInstance().callOfferEnded(getContext());
                    handleAnswerCallIntent(context, intent);
                    break;
                }
                // If the module has already recorded a mute from JS, JS is told the call is muted.
                // Otherwise setMutedCall(uuid, false) applies the unmuted state to the connection
                // again and no event is sent.
                case "ACTION_MUTE_CALL":
                    if (isMuted){
                        data.putBoolean("muted", true); 
                        data.putString("callUUID", uuid);
                        sendEventToJS(SKCallKeepEvents.DID_PERFORM_SET_MUTED_CALL_ACTION.getName(), data);
                    } else {
                        setMutedCall(uuid, isMuted);
                    }
                    break;
                // Mirror of the mute case: JS hears of the unmute only when the module's state is
                // unmuted; otherwise setMutedCall reapplies the muted state.
                case "ACTION_UNMUTE_CALL":
                    if (!isMuted){
                        data.putBoolean("muted", false);
                        data.putString("callUUID", uuid);
                        sendEventToJS(SKCallKeepEvents.DID_PERFORM_SET_MUTED_CALL_ACTION.getName(), data);
                    } else {
                        setMutedCall(uuid, isMuted);
                    }
                    break;
                case "ACTION_DTMF_TONE":
                    // The digits come from the "DTMF" attribute, not from a standard extra.
                    data.putString("digits", attributeMap.get("DTMF"));
                    data.putString("callUUID", uuid);
                    sendEventToJS(SKCallKeepEvents.PERFORM_PLAY_DTMF_CALL_ACTION.getName(), data);
                    break;
                case "ACTION_UNHOLD_CALL":
                    data.putBoolean("hold", false);
                    data.putString("callUUID", uuid);
                    sendEventToJS(SKCallKeepEvents.DID_TOGGLE_HOLD_ACTION.getName(), data);
                    break;
                case "ACTION_HOLD_CALL":
                    data.putBoolean("hold", true);
                    data.putString("callUUID", uuid);
                    sendEventToJS(SKCallKeepEvents.DID_TOGGLE_HOLD_ACTION.getName(), data);
                    break;
                case "ACTION_ONGOING_CALL":
                    data.putString("handle", attributeMap.get("EXTRA_CALLER_HANDLE"));
                    data.putString("callUUID", uuid);
                    data.putString("name", attributeMap.get("EXTRA_CALLER_NAME"));

                    sendEventToJS(SKCallKeepEvents.DID_RECEIVE_START_CALL_ACTION.getName(), data);
                    break;
                case "ACTION_DID_CHANGE_AUDIO_ROUTE":
                    data.putString("handle", attributeMap.get("EXTRA_CALL_NUMBER"));
                    data.putString("callUUID", uuid);
                    data.putString("output", attributeMap.get("output"));

                    // The proximity manager learns of the new output before JS does.
                    proximityManager.onAudioRouteChange(attributeMap.get("output"));
                    
                    sendEventToJS(SKCallKeepEvents.DID_CHANGE_AUDIO_ROUTE.getName(), data);
                    break;
                case "ACTION_AUDIO_SESSION":
                    _isAudioSessionReady = true;

                    sendEventToJS(SKCallKeepEvents.DID_ACTIVATE_AUDIO_SESSION.getName(), null);
                    break;
                case "ACTION_WAKE_APP": 
                    // Starts the background messaging service with the call details. startService
                    // returns null when no matching service is found, so the wake lock is taken
                    // only after a successful start.
                    Intent newIntent = new Intent(reactContext, SKCallKeepBackgroundMessagingService.class);
                    newIntent.putExtra("callUUID", uuid);
                    newIntent.putExtra("name", attributeMap.get("EXTRA_CALLER_NAME"));
                    newIntent.putExtra("handle", attributeMap.get("EXTRA_CALL_NUMBER"));
                    
                    Log.d(TAG, "[SKCallKeepModule] wakeUpApplication: " + uuid + ", number : " + attributeMap.get("EXTRA_CALL_NUMBER") + ", displayName:" + attributeMap.get("EXTRA_CALLER_NAME"));

                    ComponentName name = reactContext.startService(newIntent);
                    if (name != null) {
                        HeadlessJsTaskService.acquireWakeLockNow(reactContext);
                    }
                    break;
                case "ACTION_CHECK_REACHABILITY":
                    sendEventToJS(SKCallKeepEvents.CHECK_REACHABILITY.getName(), null);
                    break;
                case "ACTION_SHOW_INCOMING_CALL_UI": // on incoming call when not answered
                    String callerName = attributeMap.get("EXTRA_CALLER_NAME");

                    data.putString("handle", attributeMap.get("EXTRA_CALL_NUMBER"));
                    data.putString("callUUID", uuid);
                    data.putString("name", callerName);
                    data.putString("hasVideo", attributeMap.get("EXTRA_HAS_VIDEO"));
                    data.putString("userId", attributeMap.get("EXTRA_CALLER_ID"));
                    data.putString("channelId", attributeMap.get("EXTRA_CHANNEL_ID"));
                    // This second write to handle replaces the EXTRA_CALL_NUMBER value set above,
                    // so JS receives the caller handle.
                    data.putString("handle", attributeMap.get("EXTRA_CALLER_HANDLE"));
                    data.putBoolean("isActivityLaunched", intent.getBooleanExtra("isActivityLaunched", true));
                    
                    sendEventToJS(SKCallKeepEvents.KEEP_SHOW_INCOMING_CALL_UI.getName(), data);
                    
                    break;
                case "ACTION_ON_SILENCE_INCOMING_CALL":
                    data.putString("handle", attributeMap.get("EXTRA_CALL_NUMBER"));
                    data.putString("callUUID", uuid);
                    data.putString("name", attributeMap.get("EXTRA_CALLER_NAME"));

                    sendEventToJS(SKCallKeepEvents.KEEP_ON_SILENCE_INCOMING_CALL.getName(), data);

                    break;
                case "ACTION_ON_CREATE_CONNECTION_FAILED":
                    data.putString("handle", attributeMap.get("EXTRA_CALL_NUMBER"));
                    data.putString("callUUID", uuid);
                    data.putString("name", attributeMap.get("EXTRA_CALLER_NAME"));

                    sendEventToJS(SKCallKeepEvents.KEEP_ON_INCOMING_CONNECTION_FAILED.getName(), data);

                    break;
                // Actions without a case are still logged as initial events and have their
                // payloads saved above.
                default:
                    break;
            }
        }
    }
}
