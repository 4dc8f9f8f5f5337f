/*
 * Runs in the background under WorkManager. It long-polls the server about a call offer from the
 * caller named in the work input, then tears that offer down on the device. The login token and
 * user id come from SensitiveInfoSingleton and are posted as JSON with the caller id; the request
 * is resent while the server answers 504. After the loop it stops the ringtone through
 * CallsStateSingleton and removes the notification given in the input from OneSignal and the
 * system tray. It then broadcasts ACTION_ON_CALL_INVALIDATED with the call UUID, both app-wide
 * under a permission and locally. A network error asks WorkManager to retry instead.
 */
package com.cyledex.reactModules.callkeep

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.onesignal.OneSignal
import com.cyledex.R
import com.cyledex.reactModules.sensitiveInfo.SensitiveInfoSingleton
import com.cyledex.utils.config.SKServerConfig
import java.io.IOException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class SKCallKeepWorker(context : Context, workerParams : WorkerParameters) : Worker(context, workerParams) {
    /**
     * Base wait in seconds: the call timeout is 140 s, and the read and write timeouts are 130 s,
     * each above this value.
     */
    private val TIMEOUT = 120

    private val client = OkHttpClient.Builder()
        .callTimeout((TIMEOUT + 20).toLong(), TimeUnit.SECONDS)
        .readTimeout((TIMEOUT + 10).toLong(), TimeUnit.SECONDS)
        .writeTimeout((TIMEOUT + 10).toLong(), TimeUnit.SECONDS)
        .build()

    override fun doWork(): Result {
        val url = SKServerConfig.getInstance().serverUrl + "/api/v1/calls/notifyOnOfferRemove"
        val sensitiveInfoSingleton: SensitiveInfoSingleton
        try {
            // Any of the four keystore or I/O errors ends the work as a failure, with no retry and
            // no cleanup.
            sensitiveInfoSingleton = SensitiveInfoSingleton.getInstance(applicationContext)
        } catch (e: CertificateException) {
            return Result.failure()
        } catch (e: KeyStoreException) {
            return Result.failure()
        } catch (e: NoSuchAlgorithmException) {
            return Result.failure()
        } catch (e: IOException) {
            return Result.failure()
        }
        val loginToken: String? = sensitiveInfoSingleton.loginToken
        val currentUserId: String? = sensitiveInfoSingleton.userId
        var jsonObject: JSONObject
        try{
            // Any throw while reading the caller id or building the JSON fails the work without a
            // retry.
            val callerId = inputData.getString("EXTRA_CALLER_ID")
            jsonObject = JSONObject()
            .put("currentUserId", currentUserId)
            .put("offerFromUserId", callerId)
        } catch(e: Throwable){
            return Result.failure()
        }
        val body: RequestBody = jsonObject.toString().toRequestBody("application/json".toMediaType())
        val request = Request.Builder()
            .url(url)
            .post(body)
            .addHeader("auth-token", loginToken.orEmpty())
            .addHeader("Accept", "application/json")
            .addHeader("Content-type", "application/json")
            .build()
        try {
            var response = client.newCall(request).execute()
            // A 504 means the offer still stood when the poll timed out, so the same request is sent
            // again until WorkManager stops the work. Every other status, errors included, falls
            // through to cleanup.
            while(response.code == 504 && !isStopped){
                response.close()
                response = client.newCall(request).execute()
            }
            // If the work was stopped while the last answer was still 504, execution still reaches
            // the cleanup below. The status is only printed, never checked.
            val code = response.code
            response.close()
            println(code)
        } catch (e: IOException) {
            println(e.toString())
            // Timeouts or dropped connections skip all cleanup and let WorkManager schedule the
            // job again.
            return Result.retry()
        }
        val callsStateSingleton: CallsStateSingleton = CallsStateSingleton.getInstance()
        // This also cancels the notification of the call stored in the singleton; the cancels
        // below use the id from the work input instead.
        callsStateSingleton.callOfferEnded(applicationContext)
        // Defaults to -1 when the input has no notificationId, and that value is still passed to
        // both removals.
        val notificationId : Int = inputData.getInt("notificationId", -1)
        if(OneSignal.isInitialized){
            OneSignal.Notifications.removeNotification(notificationId)
        }
        val mNotificationManager =
          applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        mNotificationManager.cancel(notificationId)
        val intent = Intent("ACTION_ON_CALL_INVALIDATED")
        intent.putExtra("EXTRA_CALL_UUID", inputData.getString("EXTRA_CALL_UUID"))
        // Sent twice: the global broadcast reaches only receivers holding the call UI permission,
        // and the local one reaches in-process LocalBroadcastManager receivers.
        applicationContext.sendBroadcast(intent, applicationContext.getString(R.string.call_ui_activity_permission))
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
        return Result.success()
    }

}
