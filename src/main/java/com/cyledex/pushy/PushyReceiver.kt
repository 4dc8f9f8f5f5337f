/*
 * Handles push broadcasts and turns each one into either an incoming-call flow or a message
 * notification, but only while a login token is stored. onReceive creates the "pushy" channel,
 * reads userId, channelId and messageId from the extras, and hands any push with a userId to
 * handleCallNotification. That method drops the push if a call offer is already held. Otherwise it
 * names the call from the local channel, posts a notification, enqueues SKCallKeepWorker, records
 * an SKCall in CallsStateSingleton and starts CallUIActivity. Message pushes take their title and
 * text from the preview type and the channel, which is read from Realm or fetched with
 * ChannelFetcher. Both paths attach a PendingIntent that opens the launcher activity with the
 * extras as JSON.
 */
package com.cyledex.pushy

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.example.EventLogger.EventLogger
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.cyledex.CallUIActivity
import com.cyledex.R
import com.cyledex.reactModules.callkeep.CallsStateSingleton
import com.cyledex.reactModules.callkeep.SKCall
import com.cyledex.reactModules.callkeep.SKCallKeepWorker
import com.cyledex.reactModules.notification.ChannelFetcher
import com.cyledex.reactModules.notification.MessageFetcher
import com.cyledex.reactModules.notification.NotificationPreviewType
import com.cyledex.reactModules.notification.SKNotification
import com.cyledex.reactModules.sensitiveInfo.SensitiveInfoSingleton
import com.cyledex.realm.RealmBuilder
import com.cyledex.realm.RealmInstanceConfig
import com.cyledex.realm.schema.channel.Channel
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.sentry.Sentry
import java.io.IOException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.util.UUID
import me.pushy.sdk.react.util.PushyMapUtils
import me.pushy.sdk.util.PushyLogger
import org.json.JSONException

class PushyReceiver : BroadcastReceiver() {

    /**
     * Static, so the channel can be created without a receiver instance.
     */
    companion object {
        const val NOTIFICATION_CHANNEL_ID = "pushy"

        /**
         * Channels exist only on API 26+, so older devices skip this; the high importance lets
         * these notifications show as heads-up.
         */
        fun createNotificationsChannel(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    NOTIFICATION_CHANNEL_ID, "Push Notifications",
                    NotificationManager.IMPORTANCE_HIGH
                )

                channel.setDescription("This is a channel for important notifications")
                val notificationManager = context.getSystemService(
                    NotificationManager::class.java
                )

                notificationManager!!.createNotificationChannel(channel)
            }
        }
    }
    override fun onReceive(context: Context, intent: Intent) {
        // A false or null result from hasLoginToken drops the push, and so does any keystore or
        // I/O failure while it is read.
        try {
            val sensitiveInfo = SensitiveInfoSingleton.getInstance(context);

            if (sensitiveInfo.hasLoginToken() != true) {
                return
            }
        } catch (e: CertificateException) {
            return
        } catch (e: KeyStoreException) {
            return
        } catch (e: NoSuchAlgorithmException) {
            return
        } catch (e: IOException) {
            return
        }

        // Runs on every push, so the channel exists before anything is posted; re-creating an
        // existing channel id keeps its importance unchanged.
        createNotificationsChannel(context)

        // The pushed title and message are kept as the fallback text for message notifications.
        val title = intent.getStringExtra("title")

        val msg = intent.getStringExtra("message")


        // first check if it's a call
        val extras = intent.extras
        // Each id stays null when the push omits it.
        var channelId: String? = null;
        var userId: String? = null;
        var messageId: String? = null;

        try {
            userId = extras!!.getString("userId")
            channelId = extras.getString("channelId")
            messageId = extras.getString("messageId")
        } catch (e: JSONException) {
        }

        // a userId marks an incoming call
        if (userId != null) {
            // A call push ends here and never produces a message notification.
            handleCallNotification(context, intent, userId, channelId)

            return;
        }

        val messageFetcher = MessageFetcher(context)
        val channelFetcher = ChannelFetcher(context)

        // This is the account-wide preview type; a channel with an exception setting overrides it
        // below.
        var previewType = messageFetcher.getDefaultPreviewType()

        // Both Realms are closed on each of the two returns that follow.
        val channelsDB = RealmBuilder(RealmInstanceConfig.ChannelsDB).build();
        val usersDB = RealmBuilder(RealmInstanceConfig.UsersDB).build();

        // A new message, shown as NotificationServiceExtension shows a OneSignal one: the push's own
        // title and message without a channel or with preview type None; otherwise the channel's
        // name and the text decrypted with its key. A channel missing locally is fetched, and one
        // that can't be fetched or that I am not in drops the push.
        var notificationTitle: String? = title
        var messageText: String? = msg
        if (channelId != null && previewType != NotificationPreviewType.None) {
            // Takes the first stored channel with this id, or null if the channel is not stored
            // locally.
            val channel: Channel? = channelsDB.query<Channel>("_id == $0", channelId).first().find()
            val settings = channel?.notificationsSettings
            if (settings != null && settings.isException) {
                // settings.previewType is used as an ordinal index into
                // NotificationPreviewType.entries.
                previewType = NotificationPreviewType.entries[settings.previewType]
            }
            // The server is asked only when the channel is missing locally.
            val eChannel = if (channel == null) channelFetcher.fetch(channelId) else null
            if (channel == null && eChannel == null) {
                channelsDB.close()
                usersDB.close()
                return
            }
            // The key to decrypt with comes from the stored channel, or else from the fetched one.
            val ssk: ByteArray? = channel?.SSK ?: eChannel?.SSK
            // PrivateContent hides the channel name, and the null title later becomes "New
            // Message".
            notificationTitle = if (previewType == NotificationPreviewType.PrivateContent) null else channel?.channelName ?: eChannel?.name
            // Example: with NameAndContent, a messageId and a key, the decrypted text is shown;
            // drop the messageId and the text is "New Message"; with PrivateContent the text is
            // null.
            messageText = when {
                previewType == NotificationPreviewType.PrivateContent -> null
                previewType != NotificationPreviewType.NameAndContent || messageId == null || ssk == null -> "New Message"
                else -> try {
                    // If channel is null, the return above guarantees eChannel is set, so the
                    // assertion holds.
                    messageFetcher.getMessageContent(messageId, ssk, channel?.isDirect ?: eChannel!!.isDirect)
                } catch (e: JSONException) {
                    // A failed fetch or decryption is reported to Sentry, and the notification
                    // still shows the placeholder text.
                    Sentry.captureException(e)
                    "New Message"
                } catch (e: IOException) {
                    Sentry.captureException(e)
                    "New Message"
                }
            }
        }

        val builder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_onesignal_default)
            .setNumber(1)
            .setStyle(NotificationCompat.BigTextStyle().bigText(messageText))
            .setContentText(messageText)
            .setSubText(if (messageText != null) "New Message" else null)
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_ALL)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentTitle(notificationTitle ?: "New Message")
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setContentIntent(getMainActivityPendingIntent(context, convertBundleToMap(extras)))
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A random id from 0 to 99999 makes each push post its own notification; a repeated id
        // would replace the earlier one.
        manager.notify((Math.random() * 100000).toInt(), builder.build())
        channelsDB.close()
        usersDB.close()
    }


    /**
     * Called only from onReceive, and only with a non-null userId.
     */
    private fun handleCallNotification(
        context: Context,
        intent: Intent,
        userId: String?,
        channelId: String?
    ) {
        var fallbackChannelId: String? = channelId

        // Every push gets a fresh call UUID, which is shared by the worker, the call state and the
        // call screen.
        val callId = UUID.randomUUID().toString();
        val notificationId = (Math.random() * 100000).toInt()

        // Both branches return, so while an offer is held any new call push is only logged to
        // Sentry.
        if (CallsStateSingleton.getInstance().hasCallOffer()) {
            val currentCall = CallsStateSingleton.getInstance().getCall()

            if (currentCall?.notificationId == notificationId) {
                EventLogger.logToSentry("currentCall.getNotificationId() == notificationId", null, null)

                return;
            } else {
                EventLogger.logToSentry(
                    "Call Notification with new notificationId " + notificationId + " arrived during another call with notificationId " + currentCall?.notificationId.toString(),
                    null,
                    null
                )

                return;

            }
        }

        // Closed on the early return below and at the end of the method.
        val channelsDB: Realm = RealmBuilder(RealmInstanceConfig.ChannelsDB).build()

        var channel: Channel? = null;

       // A pushed channelId takes priority; otherwise the first direct channel with the caller
       // among its participants is used.
       if (channelId != null) {
            channel = channelsDB.query<Channel>("_id == $0", channelId)
                .first()
                .find();
       } else if (userId != null) {
            channel = channelsDB.query<Channel>("isDirect == true AND participants.id == $0", userId)
                .first()
                .find();
        } else {
            EventLogger.logToSentry(
                "No channelId, nor userId is provided to handle a call",
                null,
                null
            )

            channelsDB.close()

           return;
       }

        val channelName: String = channel?.channelName ?: "New Channel"

        // The stored channel's id wins, else the pushed channelId; it is null only when both are
        // missing.
        fallbackChannelId = channel?._id ?: fallbackChannelId

        val attributeMap = convertBundleToMap(intent.extras)
        // The channel is set with setChannelId below rather than through the constructor.
        val builder = NotificationCompat.Builder(context)
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.ic_stat_onesignal_default)
            .setContentTitle(channelName)
            .setContentText("Incoming Call \uD83D\uDCDE")
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setLights(Color.RED, 1000, 1000)
            .setVibrate(longArrayOf(0, 400, 250, 400))
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setChannelId(NOTIFICATION_CHANNEL_ID)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setContentIntent(getMainActivityPendingIntent(context, attributeMap))

        // Receives the builder before it is built at notify, so anything it sets is part of the
        // posted notification.
        SKNotification.setCall(
            context,
            builder,
            callId,
            userId,
            channelName,
            fallbackChannelId,
            notificationId
        )

        // notificationId lets the worker refer to the same notification that is posted below.
        val inputData = Data.Builder()
            .putString("EXTRA_CALLER_ID", userId)
            .putString("EXTRA_CALL_UUID", callId)
            .putInt("notificationId", notificationId)
            .build()

        val workRequest =
            OneTimeWorkRequestBuilder<SKCallKeepWorker>().setInputData(inputData).build()

        WorkManager.getInstance(context).enqueue(workRequest)

        // The call state gets the pushed channelId, not the fallback used in the notification and
        // the call attributes.
        val call = SKCall(callId, userId, channelId, notificationId)
        CallsStateSingleton.getInstance().setCall(context, call)

        val callAttributes = HashMap<String, String?>()
        // The caller only passes a non-null userId, so this assertion holds.
        callAttributes["EXTRA_CALLER_ID"] = userId!!
        callAttributes["EXTRA_HAS_VIDEO"] = "false"
        callAttributes["EXTRA_CALL_UUID"] = callId
        // Null with neither a stored channel nor a pushed one: the call screen then shows the
        // caller's profile.
        callAttributes["EXTRA_CHANNEL_ID"] = fallbackChannelId
        callAttributes["EXTRA_CALLER_NAME"] = channelName
        // The handle and the channel id carry the same value.
        callAttributes["EXTRA_CALLER_HANDLE"] = fallbackChannelId

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(notificationId, builder.build())

        val callIntent = Intent(context, CallUIActivity::class.java)

        callIntent.action = "ACTION_SHOW_INCOMING_CALL_UI"
        // NEW_TASK is needed to start an activity from a receiver's context; SINGLE_TOP reuses an
        // instance that is already on top.
        callIntent.addFlags(
            Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        )

        // HashMap is Serializable, so the map travels as a single extra.
        callIntent.putExtra("attributeMap", callAttributes)
        callIntent.putExtra("notificationId", notificationId)

        context.startActivity(callIntent)
        channelsDB.close()
    }

    /**
     * Builds a PendingIntent that opens the launcher activity with the payload as a JSON string.
     * The request code is the JSON's hash, so pushes with different payloads keep separate
     * intents, while an identical payload reuses one whose extras FLAG_UPDATE_CURRENT refreshes.
     * FLAG_IMMUTABLE is required on API 31+.
     */
    private fun getMainActivityPendingIntent(context: Context, payload: ReadableMap): PendingIntent {
        // Retrieve launcher activity intent for your app
        val launch: Intent =
            context.packageManager.getLaunchIntentForPackage(context.applicationContext.packageName)!!

        // CLEAR_TOP with SINGLE_TOP brings an existing instance forward instead of stacking a new
        // one.
        launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

        // Stays "{}" if the conversion fails, so the activity still gets valid JSON.
        var jsonString = "{}"

        // Attempt to stringify the payload into JSON format (JSON blob)
        try {
            // Convert ReadableMap into a JSON object
            val pushyJsonObject = PushyMapUtils.convertMapToJson(payload)

            // Stringify the JSON into a string for intent transport
            jsonString = pushyJsonObject.toString()
        } catch (exc: java.lang.Exception) {
            // Not much else we can do
            PushyLogger.e("Failed to convert ReadableMap into JSON string", exc)
        }

        // Add the notification payload so that the activity listener can look for it
        launch.putExtra("_pushyNotificationClicked", true)
        launch.putExtra("_pushyNotificationPayload", jsonString)

        // Create PendingIntent so we can open the activity in the future
        return PendingIntent.getActivity(
            context,
            jsonString.hashCode(),
            launch,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Copies Bundle extras into a React ReadableMap. String values are copied as strings, and
     * every other key goes through getInt, which gives 0 for a non-int value. Example:
     * {channelId:"abc", badge:3, flag:true} becomes {channelId:"abc", badge:3, flag:0}. A null
     * Bundle gives an empty map.
     */
    fun convertBundleToMap(extras: Bundle?): ReadableMap {
        val map = Arguments.createMap()

        if (extras != null) {
            val keys = extras.keySet()

            if (keys != null) {
                for (key in keys) {
                    if (extras.getString(key) != null) {
                        map.putString(key, extras.getString(key));
                    } else {
                        extras.getInt(key);

                        map.putInt(key, extras.getInt(key))
                    }
                }
            }
        }

        return map
    }
}
