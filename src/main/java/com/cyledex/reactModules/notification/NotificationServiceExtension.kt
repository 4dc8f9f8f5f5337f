/*
 * Shapes each OneSignal push before it is displayed. Pushes that arrive without a stored login
 * token are suppressed, payloads with a userId become incoming-call notifications, and all others
 * become chat-message notifications. Message pushes read the channel from the local Realm channels
 * database, or fetch it remotely when it is absent, and choose title and body from the default or
 * per-channel preview type. They decrypt content only for the name-and-content preview. Call
 * pushes attach call actions through SKNotification, start the watchdog service, record the call
 * in CallsStateSingleton and, in the foreground, open the call screen. Changes reach the
 * notification only through an extender.
 */
package com.cyledex.reactModules.notification

import android.app.ActivityManager
import android.app.Notification
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.example.EventLogger.EventLogger
import com.onesignal.OneSignal
import com.onesignal.notifications.IDisplayableMutableNotification
import com.onesignal.notifications.INotificationReceivedEvent
import com.onesignal.notifications.INotificationServiceExtension
import com.cyledex.CallUIActivity
import com.cyledex.R
import com.cyledex.reactModules.callkeep.CallsStateSingleton
import com.cyledex.reactModules.callkeep.SKCall
import com.cyledex.reactModules.callkeep.SKCallKeepWatchdog
import com.cyledex.reactModules.sensitiveInfo.SensitiveInfoSingleton
import com.cyledex.realm.RealmBuilder
import com.cyledex.realm.RealmInstanceConfig
import com.cyledex.realm.schema.channel.Channel
import com.cyledex.sccl.EChannel
import io.sentry.Sentry
import java.io.IOException
import java.util.HashMap
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

class NotificationServiceExtension : INotificationServiceExtension {
    /**
     * Suppressing a push always pairs preventDefault with removeNotification; returning without
     * them lets the push display with any extender that was set.
     */
    override fun onNotificationReceived(osNotificationReceivedEvent: INotificationReceivedEvent) {
        val context = osNotificationReceivedEvent.context
        val notification: IDisplayableMutableNotification = osNotificationReceivedEvent.notification
        val notificationId = notification.androidNotificationId

        // handle logged out state and stop
        try {
            val sensitiveInfoPlugin: SensitiveInfoSingleton = SensitiveInfoSingleton.getInstance(context)
            if (!sensitiveInfoPlugin.hasLoginToken()) {
                osNotificationReceivedEvent.preventDefault()
                OneSignal.Notifications.removeNotification(notificationId)
                return
            }
        } catch (e: Exception) {
            // A failure reading the token store is treated like a missing token.
            osNotificationReceivedEvent.preventDefault()
            OneSignal.Notifications.removeNotification(notificationId)
            return
        }

        var userId: String? = null
        var channelId: String? = null
        var messageId: String? = null

        val additionalData: JSONObject? = notification.additionalData
        if (additionalData != null) {
            try {
                // A missing key leaves its variable null; if a read throws, messageId is cleared
                // while fields read earlier keep their values.
                userId = if (additionalData.has("userId")) additionalData.getString("userId") else null
                channelId = if (additionalData.has("channelId")) additionalData.getString("channelId") else null
                messageId = if (additionalData.has("messageId")) additionalData.getString("messageId") else null
            } catch (e: JSONException) {
                messageId = null
            }
        }

        // Any userId marks a call push, even when channelId and messageId are also present.
        if (userId != null) {
            handleCallNotification(osNotificationReceivedEvent, userId, channelId)
            return
        }

        val messageFetcher = MessageFetcher(context)
        val channelFetcher = ChannelFetcher(context)
        // This is the app-wide preview setting; a channel with an exception flag may override it
        // below.
        var notificationPreviewType = messageFetcher.getDefaultPreviewType()

        // This realm must be closed on each exit from here on, so the finally block below closes it.
        val realm = RealmBuilder(RealmInstanceConfig.ChannelsDB).build()
        try {

        var uName: String? = null
        val messageText: String?
        if (channelId != null && notificationPreviewType != NotificationPreviewType.None) {
            // Stays the empty default when messageId is null or the fetch throws IOException or
            // JSONException; the remote-channel branch decrypts from it.
            var message: EMessage? = EMessage()
            val channel: Channel? = realm.query(Channel::class, "_id == $0", channelId).first().find()
            try {
                if (messageId != null) message = messageFetcher.getMessage(messageId)
            } catch (e: IOException) {
                Sentry.captureException(e)
            } catch (e: JSONException) {
                Sentry.captureException(e)
            }

            if (channel != null) {
                //If there is exception for notification preview type
                val notificationsSettings = channel.notificationsSettings
                if (notificationsSettings != null && notificationsSettings.isException) {
                    // The stored integer indexes the enum's declaration order, so reordering
                    // NotificationPreviewType changes what saved settings mean.
                    notificationPreviewType = NotificationPreviewType.entries[notificationsSettings.previewType]
                }

                // PrivateContent leaves uName null, so the title falls back to New Message, and
                // leaves messageText null, so no subtext is set.
                if (notificationPreviewType != NotificationPreviewType.PrivateContent) {
                    uName = channel.channelName
                    // Only NameAndContent with a messageId fetches and decrypts the body with the
                    // channel's SSK; other preview types and fetch errors show the placeholder.
                    messageText = if (notificationPreviewType == NotificationPreviewType.NameAndContent && messageId != null) {
                        try {
                            messageFetcher.getMessageContent(messageId!!, channel.SSK, channel.isDirect)
                        } catch (e: JSONException) {
                            Sentry.captureException(e)
                            "New Message"
                        } catch (e: IOException) {
                            Sentry.captureException(e)
                            "New Message"
                        }
                    } else {
                        "New Message"
                    }
                } else {
                    messageText = null
                }
            } else {
                // The channel is not stored locally, so it is fetched remotely; if nothing comes
                // back, the push is suppressed.
                val echannel: EChannel? = channelFetcher.fetch(channelId)
                if (echannel == null) {
                    osNotificationReceivedEvent.preventDefault()
                    OneSignal.Notifications.removeNotification(notificationId)
                    realm.close()
                    return
                }

                if (notificationPreviewType != NotificationPreviewType.PrivateContent) {
                    val echannelName = echannel.name
                    var text: String? = null
                    // Decrypts the message fetched above instead of refetching it; text stays null
                    // when SSK is absent, the type is not NameAndContent, or decryption throws.
                    if (notificationPreviewType == NotificationPreviewType.NameAndContent && echannel.SSK != null) {
                        try {
                            text = messageFetcher.getMessageText(message!!, echannel.SSK as ByteArray, echannel.isDirect)
                        } catch (e: JSONException) {
                            Sentry.captureException(e)
                        }
                    }
                    messageText = text
                    uName = echannelName
                } else {
                    messageText = null
                }
            }
        } else {
            // The raw push title and body are used, so preview type None still shows the server's
            // text.
            messageText = notification.body
            uName = notification.title
        }

        val notificationTitle = uName ?: "New Message"
        // A null messageText also drops the New Message subtext.
        notification.setExtender { builder ->
            builder.setSmallIcon(R.drawable.ic_stat_onesignal_default)
                .setNumber(1)
                .setStyle(NotificationCompat.BigTextStyle()
                    .bigText(messageText)
                ).setContentText(messageText)
                .setSubText(if (messageText != null) "New Message" else null)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentTitle(notificationTitle)
            builder.setCategory(NotificationCompat.CATEGORY_MESSAGE)
            builder
        }
        } finally {
            realm.close()
        }
    }

    /**
     * Guards against overlapping call offers, then builds the call notification and registers the
     * call.
     */
    private fun handleCallNotification(
        osNotificationReceivedEvent: INotificationReceivedEvent,
        userId: String?,
        channelId: String?
    ) {

        val notification: IDisplayableMutableNotification = osNotificationReceivedEvent.notification
        val notificationId = notification.androidNotificationId

        if (CallsStateSingleton.getInstance().hasCallOffer()) {
            val currentCall = CallsStateSingleton.getInstance().getCall() as SKCall
            // The same notification arriving again for the current call is only logged and still
            // displays; a different one during a call is logged and suppressed.
            if (currentCall.notificationId == notificationId) {
                EventLogger.logToSentry("currentCall.getNotificationId() == notificationId", null, null)
            } else {
                EventLogger.logToSentry(
                    "Call Notification with new notificationId $notificationId arrived during another call with notificationId ${currentCall.notificationId}",
                    null,
                    null
                )
                osNotificationReceivedEvent.preventDefault()
                OneSignal.Notifications.removeNotification(notificationId)
            }
            return
        }

        val context = osNotificationReceivedEvent.context
        val realm = RealmBuilder(RealmInstanceConfig.ChannelsDB).build()

        // A channelId takes priority; otherwise the direct channel that lists the caller as a
        // participant is used, and channel stays null when none matches.
        val channel: Channel? = if (channelId != null) {
            realm.query(Channel::class, "_id == $0", channelId).first().find()
        } else if (userId != null) {
            realm.query(Channel::class, "isDirect == true AND participants.id == $0", userId)
                .first().find()
        } else {
            // both channelId and userId cannot be null
            osNotificationReceivedEvent.preventDefault()
            OneSignal.Notifications.removeNotification(notificationId)
            EventLogger.logToSentry("No channelId, nor userId is provided to handle a call", null, null)
            realm.close()
            return
        }

        // One UUID ties the notification actions, the watchdog, the stored SKCall and the call
        // screen intent to the same call.
        val callUUID = UUID.randomUUID().toString()
        val channelName: String = channel?.channelName ?: "New Channel"
        // Prefers the found channel's id; when the userId lookup finds nothing, this falls back to
        // channelId, which is then null.
        val callChannelId: String? = channel?._id ?: channelId

        notification.setExtender { builder ->
            builder.setSmallIcon(R.drawable.ic_stat_onesignal_default)
                .setNumber(1)
                .setStyle(NotificationCompat.BigTextStyle()
                    .bigText("Incoming Call \uD83D\uDCDE")
                ).setContentText("Incoming Call \uD83D\uDCDE")
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentTitle(channelName)
            // Adds Accept and Decline actions plus the full-screen intent, using the channel name
            // as the caller name.
            SKNotification.setCall(
                context,
                builder,
                callUUID,
                userId,
                channelName,
                callChannelId,
                notificationId
            )
            builder
        }


        try {
            // Blocks this thread for 500 ms before the watchdog starts; an interruption is
            // rethrown unchecked.
            Thread.sleep(500)
        } catch (e: InterruptedException) {
            throw RuntimeException(e)
        }

        // The watchdog extras reuse the caller id, call UUID and notification id keys used
        // elsewhere.
        val watchDogIntent: Intent = Intent(context, SKCallKeepWatchdog::class.java)
            .putExtra("EXTRA_CALLER_ID", userId)
            .putExtra("EXTRA_CALL_UUID", callUUID)
            .putExtra("notificationId", notificationId)

        context.startService(watchDogIntent)

        // Stores the payload channelId rather than callChannelId, so it is null when the call was
        // matched by userId.
        val call = SKCall(callUUID, userId, channelId, notificationId)

        // Registers the call in the singleton whose hasCallOffer and getCall checks open this
        // method.
        CallsStateSingleton.getInstance().setCall(context, call)


        // Only when this app's process is in the foreground is the call screen launched at once,
        // with the same attribute map and notification id as the notification's intents.
        if (appInForeground(context)) {
            val attributeMap: HashMap<String, String?> =
                hashMapOf(
                    "EXTRA_CALLER_ID" to userId,
                    "EXTRA_HAS_VIDEO" to "false",
                    "EXTRA_CALL_UUID" to callUUID,
                    "EXTRA_CHANNEL_ID" to callChannelId,
                    "EXTRA_CALLER_NAME" to channelName,
                    "EXTRA_CALLER_HANDLE" to callChannelId
                )

            val callUIIntent: Intent = Intent(context, CallUIActivity::class.java)
                .setAction("ACTION_SHOW_INCOMING_CALL_UI")
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("attributeMap", attributeMap)
                .putExtra("notificationId", notificationId)

            context.startActivity(callUIIntent)
        }


        realm.close()
    }


    /**
     * True only when a running process named like this package has foreground importance; a null
     * process list counts as background.
     */
    private fun appInForeground(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = activityManager.runningAppProcesses ?: return false
        for (processInfo in runningAppProcesses) {
            if (processInfo.processName == context.packageName && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true
            }
        }
        return false
    }
}
