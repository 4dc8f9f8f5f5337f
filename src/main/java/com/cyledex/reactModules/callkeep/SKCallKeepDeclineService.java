package com.cyledex.reactModules.callkeep;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.onesignal.OneSignal;
import com.cyledex.reactModules.sensitiveInfo.SensitiveInfoSingleton;

import io.sentry.Sentry;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Declines a ringing call: started with ACTION_END_CALL by CallUIActivity's decline button and by
 * the call notification's Decline action, with extras EXTRA_CALLER_ID, EXTRA_CHANNEL_ID,
 * "attributeMap" and "notificationId". It ends the local call state (ringing included), removes
 * the call notification, re-broadcasts ACTION_END_CALL locally so that SKCallKeepModule tells JS,
 * and tells the server through ServerAPI.endCall, off the main thread.
 */
public class SKCallKeepDeclineService extends Service {
    private static final String TAG = "SKCallKeep";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if (intent == null || !"ACTION_END_CALL".equals(intent.getAction())) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        // CallUIActivity sends a map with only the caller id and the uuid, and the channel id as a
        // top-level extra; the map handed on gets both ids, so JS hears the channel either way.
        HashMap<String, String> attributeMap = new HashMap<>();
        Serializable extraMap = intent.getSerializableExtra("attributeMap");
        if (extraMap instanceof HashMap) {
            attributeMap.putAll((HashMap<String, String>) extraMap);
        }
        if (attributeMap.get("EXTRA_CALLER_ID") == null && intent.getStringExtra("EXTRA_CALLER_ID") != null) {
            attributeMap.put("EXTRA_CALLER_ID", intent.getStringExtra("EXTRA_CALLER_ID"));
        }
        if (attributeMap.get("EXTRA_CHANNEL_ID") == null && intent.getStringExtra("EXTRA_CHANNEL_ID") != null) {
            attributeMap.put("EXTRA_CHANNEL_ID", intent.getStringExtra("EXTRA_CHANNEL_ID"));
        }
        final String callerId = attributeMap.get("EXTRA_CALLER_ID");
        final String channelId = attributeMap.get("EXTRA_CHANNEL_ID");
        int notificationId = intent.getIntExtra("notificationId", -1);

        Log.d(TAG, "[SKCallKeepDeclineService] decline, uuid: " + attributeMap.get("EXTRA_CALL_UUID") + ", callerId: " + callerId + ", channelId: " + channelId);

        CallsStateSingleton.getInstance().callEnded(this);

        // The notification action does not dismiss its notification, and this process may hold no
        // call (started by the action alone), so the notification is removed here by its id.
        if (OneSignal.isInitialized()) {
            OneSignal.getNotifications().removeNotification(notificationId);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);

        Intent endCallIntent = new Intent("ACTION_END_CALL").putExtra("attributeMap", attributeMap);
        LocalBroadcastManager.getInstance(this).sendBroadcast(endCallIntent);

        final Context appContext = getApplicationContext();
        executor.execute(() -> {
            try {
                ServerAPI.endCall(callerId, channelId, SensitiveInfoSingleton.getInstance(appContext));
            } catch (Exception e) {
                Log.d(TAG, "[SKCallKeepDeclineService] endCall failed: " + e);
                Sentry.captureException(e);
            } finally {
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
