package com.cyledex.reactModules.callkeep;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

/**
 * Watches an incoming call offer until the caller withdraws it. Started by
 * NotificationServiceExtension with extras EXTRA_CALLER_ID, EXTRA_CALL_UUID and "notificationId";
 * it hands them to SKCallKeepWorker as one-off work (as CallUIActivity.launchWatchdog does), which
 * long-polls the server, then ends the offer, removes the notification and broadcasts
 * ACTION_ON_CALL_INVALIDATED. The service stops as soon as the work is enqueued.
 */
public class SKCallKeepWatchdog extends Service {
    private static final String TAG = "SKCallKeep";

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing notificationId is left out, so the worker reads its own default (-1).
            Data.Builder inputData = new Data.Builder()
                    .putString("EXTRA_CALLER_ID", intent.getStringExtra("EXTRA_CALLER_ID"))
                    .putString("EXTRA_CALL_UUID", intent.getStringExtra("EXTRA_CALL_UUID"));
            if (intent.hasExtra("notificationId")) {
                inputData.putInt("notificationId", intent.getIntExtra("notificationId", -1));
            }
            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(SKCallKeepWorker.class)
                    .setInputData(inputData.build())
                    .build();
            WorkManager.getInstance(getApplicationContext()).enqueue(workRequest);
            Log.d(TAG, "[SKCallKeepWatchdog] watching call offer, uuid: " + intent.getStringExtra("EXTRA_CALL_UUID"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
