/*
 * Builds the incoming-call parts of a notification: an attribute map describing the caller, extras
 * with caller and channel ids, and three PendingIntents. One opens the call screen, one accepts
 * the call in MainActivity, and one declines it through a service. The User overload only maps a
 * user's fields onto the main setCall. The nested Builder applies fixed defaults at construction
 * and offers chained setters, passing its stored id to setCall as the notification id.
 */
package com.cyledex.reactModules.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.cyledex.CallUIActivity
import com.cyledex.MainActivity
import com.cyledex.R
import com.cyledex.reactModules.callkeep.SKCallKeepDeclineService
import com.cyledex.realm.schema.user.User
import java.util.HashMap

object SKNotification {

    fun setCall(
        context: Context?,
        builder: NotificationCompat.Builder,
        callUUID: String?,
        user: User,
        notificationId: Int
    ) {
        // The caller name comes from the profile's names, which is null if the profile is missing,
        // and the user's PID is passed as the channel id.
        val names = user.profile?.names
        setCall(context, builder, callUUID, user._id, names, user.PID, notificationId)
    }

    fun setCall(
        context: Context?,
        builder: NotificationCompat.Builder,
        callUUID: String?,
        callerId: String?,
        callerName: String?,
        channelId: String?,
        notificationId: Int
    ) {
        // channelId doubles as the caller handle, and video is set to false.
        val attributeMap: HashMap<String, String?> =
            hashMapOf(
                "EXTRA_CALLER_ID" to callerId,
                "EXTRA_HAS_VIDEO" to "false",
                "EXTRA_CALL_UUID" to callUUID,
                "EXTRA_CHANNEL_ID" to channelId,
                "EXTRA_CALLER_NAME" to callerName,
                "EXTRA_CALLER_HANDLE" to channelId
            )

        // Puts the caller and channel ids into the notification's own extras, separate from the
        // intents.
        val extras = Bundle()
        extras.putString("EXTRA_CALLER_ID", callerId)
        extras.putString("EXTRA_CHANNEL_ID", channelId)
        builder.addExtras(extras)

        val incomingCallIntent: Intent = Intent(context, CallUIActivity::class.java)
            .setAction("ACTION_SHOW_INCOMING_CALL_UI")
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("attributeMap", attributeMap)
            .putExtra("notificationId", notificationId)

        // All three PendingIntents use the notification id as request code. They stay distinct
        // because their target components differ. FLAG_UPDATE_CURRENT lets a later post of the
        // same notification id replace the extras. FLAG_IMMUTABLE meets the Android 12+ need to
        // declare mutability.
        val incomingCallPendingIntent =
            PendingIntent.getActivity(
                context,
                notificationId,
                incomingCallIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

        // Accept opens MainActivity with the answer action, carrying the same ids and attribute
        // map as the call screen intent.
        val answerCallIntent: Intent = Intent(context, MainActivity::class.java)
            .setAction("ACTION_ANSWER_CALL_INTENT")
            .putExtra("EXTRA_CALLER_ID", callerId)
            .putExtra("EXTRA_CHANNEL_ID", channelId)
            .putExtra("attributeMap", attributeMap)
            .putExtra("notificationId", notificationId)

        val answerCallPendingIntent =
            PendingIntent.getActivity(
                context,
                notificationId,
                answerCallIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )


        // Decline targets a service rather than an activity, using the end-call action with the
        // same extras.
        val declineCallIntent = Intent(context, SKCallKeepDeclineService::class.java)
            .setAction("ACTION_END_CALL")
            .putExtra("EXTRA_CALLER_ID", callerId)
            .putExtra("EXTRA_CHANNEL_ID", channelId)
            .putExtra("attributeMap", attributeMap)
            .putExtra("notificationId", notificationId)

        val declineCallPendingIntent =
            PendingIntent.getService(
                context,
                notificationId,
                declineCallIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
                        or PendingIntent.FLAG_IMMUTABLE
            )


        // The content tap and the full-screen intent both open the call screen; true marks the
        // full-screen intent as high priority.
        builder
            .addAction(R.drawable.ic_launcher, "Accept", answerCallPendingIntent)
            .addAction(R.drawable.ic_launcher_background, "Decline", declineCallPendingIntent)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setContentIntent(incomingCallPendingIntent)
            .setFullScreenIntent(incomingCallPendingIntent, true)
    }

    /**
     * A notification builder whose setters return Builder so they chain; setCall needs the context
     * captured by the constructor and the id set before it.
     */
    class Builder : NotificationCompat.Builder {
        var mContext: Context? = null

        /**
         * Defaults to 0; setCall uses it as the notification id and PendingIntent request code, so
         * setId must come first.
         */
        var id: Int = 0

        constructor(context: Context, notification: Notification) : super(context, notification) {
            mContext = context
            init()
        }

        constructor(context: Context, channelId: String) : super(context, channelId) {
            mContext = context
            init()
        }

        /**
         * Presets the icon, auto-cancel, all default alerts and high priority for every
         * notification built here.
         */
        private fun init() {
            this
                .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
        }

        fun setId(id: Int): Builder {
            this.id = id
            return this
        }

        /**
         * A null text also leaves out the New Message subtext, as in the extension's message path.
         */
        fun setMessageText(messageText: String?): Builder {
            this.setStyle(NotificationCompat.BigTextStyle().bigText(messageText))
                .setContentText(messageText)
                .setSubText(if (messageText != null) "New Message" else null)

            return this
        }

        fun setNotificationTitle(notificationTitle: String?): Builder {
            this.setContentTitle(notificationTitle)
            return this
        }

        fun setCall(user: User, callUUID: String?): Builder {
            SKNotification.setCall(mContext, this, callUUID, user, id)
            return this
        }
    }
}
