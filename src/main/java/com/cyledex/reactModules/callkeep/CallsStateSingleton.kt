/*
 * Holds the process-wide state of one incoming call and plays a looping ringtone for it. setCall
 * stores the call, starts the sound and raises the offer flag. callOfferEnded clears the flag,
 * stops the sound and removes the stored call's notification; callEnded does that and then drops
 * the call. The player and the offer flag live in the companion, so every caller of getInstance
 * shares them.
 */
package com.cyledex.reactModules.callkeep

import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import com.onesignal.OneSignal
import com.cyledex.R

class CallsStateSingleton private constructor() {
    companion object {
        /**
         * Null whenever no ringtone is playing, because stopSound always releases and clears it.
         */
        private var mediaPlayer : MediaPlayer? = null
        private var hasCallOffer = false

        @Volatile
        private var INSTANCE: CallsStateSingleton? = null

        @JvmStatic
        fun getInstance(): CallsStateSingleton {
                // Double-checked locking: the outer check skips the lock once the instance exists,
                // and the inner check stops two threads that both saw null from building two
                // instances.
                if (INSTANCE == null) {
                    synchronized(CallsStateSingleton::class.java) {
                        if (INSTANCE == null) {
                            INSTANCE = CallsStateSingleton()
                        }
                    }
                }
                return INSTANCE!!
        }
    }

    private var call: SKCall? = null

    fun startSound(context: Context){
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Releases any player already ringing, so a second start does not leave the first one
        // looping.
        stopSound()
        // In silent or vibrate mode no player is created and mediaPlayer stays null.
        if(audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL){
            mediaPlayer = MediaPlayer.create(context, R.raw.sk_ring)
            mediaPlayer?.setScreenOnWhilePlaying(true)
            mediaPlayer?.isLooping = true
            mediaPlayer?.start()
        }
    }

    fun stopSound(){
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    fun hasCall() = call != null

    fun hasCallOffer(): Boolean {
        return hasCallOffer
    }

    fun getCall(): SKCall? {
        call?.let{
            // Hands back a new SKCall built from the stored one, not the stored reference itself.
            return SKCall(it)
        }
        return null
    }

    fun setCall(context: Context, call: SKCall?) {
        if (this.call != null) {
            print("WTF!")
        }

        // A call set over an existing one still replaces it, and the ringtone restarts.
        startSound(context)
        this.call = call
        hasCallOffer = true
    }

    private fun unsetCall() {
        this.call = null
    }

    @Synchronized
    fun callEnded(context: Context){
        // The notification cleanup reads call, so it must run before unsetCall clears it.
        callOfferEnded(context)
        unsetCall()
    }

    fun callOfferEnded(context: Context){
        hasCallOffer = false
        stopSound()
        // With no stored call, only the flag and the sound are reset.
        call?.let{
            val notificationId = it.notificationId
            if(OneSignal.isInitialized){
                OneSignal.Notifications.removeNotification(notificationId)
            }
            val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            mNotificationManager.cancel(notificationId)
        }
    }

    fun getCallUUID(): String? {
        return call?.let { call?.uuid }
    }
}
