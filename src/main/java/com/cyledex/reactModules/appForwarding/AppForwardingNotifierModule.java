/*
 * Keeps the latest forwarded http/https link or flagged notification intent and pushes it to
 * JavaScript as an event, while also storing it so JavaScript can ask for it later. handleIntent
 * is static, so it can run before the module exists. It always writes the static fields, but it
 * emits only once the constructor has set instance and reactContext. The two promise methods
 * return the stored value or null if nothing has arrived yet. Links become a map of URI parts plus
 * parsed query pairs, notifications become type, user and channel strings, and getConstants
 * exposes the event names.
 */
package com.cyledex.reactModules.appForwarding;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.Map;

public class AppForwardingNotifierModule extends ReactContextBaseJavaModule {

    private static final String MODULE_NAME = "SKAppForwardingNotifier";

    /**
     * Static, so a value stored before the module is created stays available for later polling
     * until a newer intent overwrites it.
     */
    private static Uri mLastForwardedWebUri;
    private static SharekeyPushNotification mLastForwardedNotification;
    private static ReactApplicationContext reactContext;
    /**
     * Null until the constructor runs; while null, handleIntent stores the value without emitting.
     */
    public static AppForwardingNotifierModule instance;

    AppForwardingNotifierModule(ReactApplicationContext context) {
        super(context);

        instance = this;
        reactContext = context;
    }

    @Override
    @NonNull
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void getLastForwardedNotification(Promise promise) {

        if (mLastForwardedNotification != null) {
            WritableMap result = getNotificationDataToDispatch(mLastForwardedNotification);
            promise.resolve(result);
        } else {
            promise.resolve(null);
        }
    }

    /**
     * Missing extras come through as null strings under the same three keys.
     */
    public static WritableMap getNotificationDataToDispatch(SharekeyPushNotification notification) {

        WritableMap result = Arguments.createMap();

        result.putString("type", notification.getType());
        result.putString("userId", notification.getUserId());
        result.putString("channelId", notification.getChannelId());

        return result;
    }

    @ReactMethod
    public void getLastLinkForwardingComponents(Promise promise) {
        if (mLastForwardedWebUri != null) {
            WritableMap params = getLinkComponentsToDispatch(mLastForwardedWebUri);
            promise.resolve(params);
        } else {
            promise.resolve(null);
        }
    }

    /**
     * Query pairs are split on the encoded query, so values keep their percent-encoding. For
     * example, "?x=1&y" gives [{name:x,value:1},{name:y,value:null}], and for "a=b=c" only the
     * text before the second "=" ("b") is kept as the value.
     */
    public static WritableMap getLinkComponentsToDispatch(Uri webUri) {
        WritableArray queryItems = Arguments.createArray();
        String encodedQuery = webUri.getEncodedQuery();
        if (encodedQuery != null) {
            String[] pairs = encodedQuery.split("&");
            for (String s : pairs) {
                String[] nameAndValue = s.split("=");
                WritableMap item = Arguments.createMap();
                item.putString("name", nameAndValue[0]);
                // a parameter without "=" has no value
                item.putString("value", nameAndValue.length > 1 ? nameAndValue[1] : null);
                queryItems.pushMap(item);
            }
        }

        WritableMap params = Arguments.createMap();
        params.putString("url", webUri.toString());
        params.putString("host", webUri.getHost());
        params.putString("path", webUri.getPath());
        // Uri.getPort returns -1 when the URI has no explicit port, so "port" is then the string
        // "-1".
        params.putString("port", Integer.toString(webUri.getPort()));
        params.putString("query", webUri.getEncodedQuery());
        params.putString("scheme", webUri.getScheme());
        params.putString("fragment", webUri.getEncodedFragment());
        params.putArray("queryItems", queryItems);

        return params;
    }

    public static void handleIntent(Intent intent) {
        Uri webUri = intent.getData();
        if (webUri != null) {
            // Only http and https data URIs are stored, and the scheme match is case-sensitive;
            // any other data URI is ignored, and the notification branch is not tried either.
            Boolean isWeb = (webUri.getScheme().equals("http") || webUri.getScheme().equals("https"));

            if (isWeb) {
                mLastForwardedWebUri = webUri;

                if (instance != null) {
                    WritableMap params = getLinkComponentsToDispatch(webUri);
                    instance.sendEvent(reactContext, AppForwardingEvents.APP_LINK_FORWARDING.getName(), params);
                }
            }
        } else {
            // Reached only when the intent carries no data URI; without the extra, the flag
            // defaults to false and nothing is stored.
            Boolean isNotification = intent.getBooleanExtra("isSharekeyNotification", false);
            if (isNotification) {
                mLastForwardedNotification = new SharekeyPushNotification(intent);

                if (instance != null) {
                    WritableMap params = getNotificationDataToDispatch(mLastForwardedNotification);
                    instance.sendEvent(reactContext, AppForwardingEvents.APP_NOTIFICATION_FORWARDING.getName(), params);
                }
            }
        }
    }

    private void sendEvent(ReactContext reactContext, String eventName, @Nullable WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();

        WritableMap events = Arguments.createMap();
        // Keys are the enum constant names, and values are the emitted strings, e.g.
        // APP_LINK_FORWARDING maps to "EVENT_APP_LINK_FORWARDING".
        events.putString(AppForwardingEvents.APP_LINK_FORWARDING.toString(), AppForwardingEvents.APP_LINK_FORWARDING.getName());
        events.putString(AppForwardingEvents.APP_NOTIFICATION_FORWARDING.toString(), AppForwardingEvents.APP_NOTIFICATION_FORWARDING.getName());
        constants.put("EVENTS", events);

        return constants;
    }
}
