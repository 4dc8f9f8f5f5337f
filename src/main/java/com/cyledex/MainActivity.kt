/*
 * Hosts the app's React Native navigation screen and connects Android lifecycle events, intents,
 * permission results and activity results to the native modules. onCreate sets up the
 * sensitive-info singleton, installs the splash screen and keeps its exit provider, records and
 * forwards the launch intent, adds a hidden touch-absorbing progress layout, builds the biometric
 * prompt and registers a React marker listener that removes the splash once content appears. Call
 * intents are rebroadcast in-process, and every other intent goes to the app-forwarding module.
 * The latest intent is stored so the JS side can take it exactly once through
 * getIntentIfNotHandled. isLaunched is true from onResume until onStop and is attached to
 * forwarded call intents.
 */
package com.cyledex

import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.onesignal.OneSignal
import com.reactnativenavigation.NavigationActivity
import com.cyledex.reactModules.appForwarding.AppForwardingNotifierModule
import com.cyledex.reactModules.audio.recorder.AudioRecorder
import com.cyledex.reactModules.biometric.BiometricModule
import com.cyledex.reactModules.boardingPass.BoardingPassModule
import com.cyledex.reactModules.callkeep.CallsStateSingleton
import com.cyledex.reactModules.callkeep.SKCallKeepModule
import com.cyledex.reactModules.devMenu.DevMenuModule
import com.cyledex.reactModules.devMenu.DevMenuView
import com.cyledex.reactModules.qrCodePicker.QRCodePickerModule
import com.cyledex.reactModules.sensitiveInfo.SensitiveInfoSingleton
import com.cyledex.sharing.SharingModule
import java.io.IOException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.util.concurrent.Executor
import me.pushy.sdk.Pushy

class MainActivity : NavigationActivity() {

    /**
     * The main-thread executor, so the authentication callbacks run on the UI thread.
     */
    private lateinit var executor: Executor

    /**
     * Both prompt fields are lateinit and are only assigned in initiateBiometricPrompt from
     * onCreate, so authTouchId must not run before onCreate.
     */
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    /**
     * Reset to false by every setLastReceivedIntent and set to true by the first
     * getIntentIfNotHandled after that.
     */
    private var isIntentHandled = false
    /**
     * True between onResume and onStop; forwardIntent copies it into call intents as
     * "isActivityLaunched".
     */
    private var isLaunched = false

    private var lastReceivedIntent: Intent? = null

    private var mIsRealmErrorShown = false

    /**
     * Kept so onDestroy can unregister the same listener instance that onCreate added.
     */
    private var reactMarkerListener: ReactMarker.MarkerListener? = null

    private var splashScreen: SplashScreen? = null
    /**
     * Stays null until the splash exit-animation listener fires; calling remove() on it dismisses
     * the splash.
     */
    private var splashScreenViewProvider: SplashScreenViewProvider? = null

    companion object {
        const val REQUEST_RECORD_AUDIO_PERMISSION = 711
    }

    /**
     * Gates FLAG_SECURE in onStart and the Realm diagnostic dialog in the marker listener, which
     * only runs when this is false.
     */
    private val mIsProd = true

    /**
     * Relays prompt outcomes to BiometricModule and holds the activity so an error can also
     * dismiss the splash.
     */
    private class BiometricModuleAuthenticationCallback(
        private val activity: MainActivity
    ) : BiometricPrompt.AuthenticationCallback() {

        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            super.onAuthenticationError(errorCode, errString)

            // The error is reported first, and then the splash is removed if its provider has
            // already been captured.
            BiometricModule.onError(errorCode, errString as String)

            if (activity.splashScreenViewProvider != null) {
                activity.splashScreenViewProvider!!.remove()
            }

        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)

            // A success only notifies the module and leaves the splash in place.
            BiometricModule.onSucceed()
        }

        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
        }
    }

    /**
     * Scans the running services and compares fully qualified class names, returning false when
     * none match.
     */
    private fun isMyServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    private fun forwardIntent(intent: Intent) {
        // A null action becomes "NONE", which falls through to the else branch.
        when (intent.action ?: "NONE") {
            "ACTION_SHOW_INCOMING_CALL_UI",
            "ACTION_ANSWER_CALL_INTENT",
            "ACTION_ANSWER_CALL" -> {

                // Defaults to -1 when the extra is missing, and that -1 is then passed to both
                // removal calls.
                val notificationId = intent.getIntExtra("notificationId", -1)

                // The push SDK is only touched once it reports being initialised.
                if (OneSignal.isInitialized) {
                    OneSignal.Notifications.removeNotification(notificationId)
                }

                val notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(notificationId)

                // On a cold start forwardIntent runs from onCreate before onResume, so receivers
                // see false there.
                intent.putExtra("isActivityLaunched", isLaunched)
                // The intent is rebroadcast in-process, with its original action and extras plus
                // the launch flag.
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            }

            else -> {
                AppForwardingNotifierModule.handleIntent(intent)
            }
        }
    }


    private fun initiateBiometricPrompt() {
        executor = ContextCompat.getMainExecutor(this)
        biometricPrompt = BiometricPrompt(
            this,
            executor,
            BiometricModuleAuthenticationCallback(this)
        )
        // Weak biometrics only, with no device-credential fallback, which is why a negative button
        // text is set; the user must also confirm explicitly.
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle("Sharekey")
            .setNegativeButtonText("Cancel")
            .setConfirmationRequired(true)
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK)
            .build()
    }

    /**
     * Inflates the progress layout against a throwaway LinearLayout parent with attachToRoot
     * false, so layout params resolve without attaching it, then adds it hidden on top of the
     * decor view.
     */
    private fun addProgressBarDialogView() {
        // Progress bar dialog handling
        // Create the layout from xml on the fly
        val layout = layoutInflater.inflate(R.layout.progress_bar, LinearLayout(baseContext), false)
        // don't let the default in
        layout.visibility = View.GONE

        // While the layout is visible, this listener absorbs every touch so nothing beneath it
        // reacts.
        layout.setOnTouchListener(OnProgressDialogTouchListener())

        // Add the vie to the top level root-level view
        val rootView = window.decorView.rootView as ViewGroup
        rootView.addView(layout)
    }

    // Returns whether the Realm error was already shown, marking it as shown otherwise
    private fun isRealmErrorShown(): Boolean {
        // The first call returns false and flips the flag, and every later call returns true; e.g.
        // calls one, two and three yield false, true, true.
        val shown = mIsRealmErrorShown
        if (!shown) {
            mIsRealmErrorShown = true
        }
        return shown
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Initialisation is skipped when an instance already exists. Any of the four listed
        // exceptions is only printed, so startup continues without an instance.
        if (!SensitiveInfoSingleton.hasInstance()) {
            try {
                SensitiveInfoSingleton.init(applicationContext)
            } catch (e: CertificateException) {
                e.printStackTrace()
            } catch (e: KeyStoreException) {
                e.printStackTrace()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }



        val activity = this
        // installSplashScreen has to be called before super.onCreate, as the AndroidX splash API
        // requires.
        splashScreen = installSplashScreen()
        // Setting an exit-animation listener keeps the splash on screen until the stored
        // provider's remove() is called.
        splashScreen!!.setOnExitAnimationListener { splashScreenViewProvider: SplashScreenViewProvider ->
            activity.splashScreenViewProvider = splashScreenViewProvider
        }

        super.onCreate(savedInstanceState)

        // Only a fresh start records the launch intent. On a recreation the new instance keeps
        // lastReceivedIntent null, but the intent is still forwarded below.
        if (savedInstanceState == null) {
            setLastReceivedIntent(intent)
        }

        forwardIntent(intent)

        addProgressBarDialogView()

        initiateBiometricPrompt()

        // Reacts only to CONTENT_APPEARED and posts its work with runOnUiThread, because the
        // callback thread is not assumed to be the main thread.
        val markerListener = ReactMarker.MarkerListener { name, _, _ ->
            if (name == ReactMarkerConstants.CONTENT_APPEARED) {
                runOnUiThread {
                    if (true) {
                        if (activity.splashScreenViewProvider != null) {
                            activity.splashScreenViewProvider!!.remove()
                        }
                    }
                    if (!mIsProd) {
                        try {
                            // make sure Realm is initialized properly
                            val mainApplication = applicationContext as MainApplication
                            // isRealmErrorShown is evaluated first and flips the flag on its first
                            // call even when Realm is initialised, so the check happens at most
                            // once per activity instance.
                            if (!activity.isRealmErrorShown() && !mainApplication.isRealmInitialized) {
                                // define a builder
                                val builder = AlertDialog.Builder(activity)
                                // set title
                                builder.setTitle("Native Realm Initialization Error")
                                val realmInitializationError = mainApplication.realmInitializationError
                                // Without an error text the dialog shows only its title and the OK
                                // button.
                                if (realmInitializationError != null) {
                                    builder.setMessage(realmInitializationError)
                                }

                                // allow cancel
                                builder.setCancelable(true)
                                // adding button
                                builder.setPositiveButton(
                                    "OK"
                                ) { dialogInterface, _ ->
                                    // dismiss the alert box
                                    dialogInterface.dismiss()
                                }

                                // Create the alert dialog using alert dialog builder
                                val alertDialog = builder.create()
                                // finally, show the alert box
                                alertDialog.show()
                            }
                        } catch (t: Throwable) {
                            // Any throwable, including a failed cast of applicationContext, is
                            // printed and otherwise ignored.
                            println(t)
                        }
                    }
                }
            }
        }
        reactMarkerListener = markerListener
        // The listener is registered globally, which is why onDestroy must remove it.
        ReactMarker.addListener(markerListener)

        DevMenuModule.init(this)
        window.statusBarColor = Color.TRANSPARENT

        Pushy.listen(this)
    }

    fun getLastReceivedIntent(): Intent? = lastReceivedIntent

    /**
     * Safe to call from any thread because the work is posted to the UI thread; the outcome
     * arrives through BiometricModuleAuthenticationCallback.
     */
    fun authTouchId() {
        runOnUiThread {
            biometricPrompt.authenticate(promptInfo)
        }
    }

    /**
     * Posted to the UI thread, since window flags must be changed there.
     */
    fun setKeepScreenOn(isSet: Boolean) {
        runOnUiThread {
            if (isSet) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Request codes other than these two get only the super handling.
        when (requestCode) {
            SKCallKeepModule.REQUEST_READ_PHONE_STATE -> {
                SKCallKeepModule.onRequestPermissionsResult(
                    requestCode,
                    permissions,
                    grantResults
                )
            }
            REQUEST_RECORD_AUDIO_PERMISSION -> {
                // An empty result array, as happens when the request is interrupted, counts as
                // denied; otherwise only the first entry decides.
                AudioRecorder.setPermissionGranted((grantResults.size > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
            }
        }
    }

    override fun onStart() {
        super.onStart()

        if (mIsProd) {
            // Added on every start while mIsProd is true, which blocks screenshots and display on
            // non-secure screens.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    override fun onResume() {
        super.onResume()
        val callsState = CallsStateSingleton.getInstance()

        val call = callsState.getCall()
        if (call != null) {
            // The call UI opened from a notification leaves one of these two actions as the last
            // stored intent.
            val isReopenedFromNotification =
                (lastReceivedIntent?.action == "ACTION_ANSWER_CALL_INTENT" ||
                    lastReceivedIntent?.action == "ACTION_SHOW_INCOMING_CALL_UI")

            // Example: a pending offer exists and the app was opened from its icon, so the last
            // action is neither of these. The call screen is started and the method returns before
            // isLaunched is set.
            if (!isReopenedFromNotification && callsState.hasCallOffer()) {
                // We need to show incoming call screen because user "opened" app not from notification, but clicked on app icon
                val attributeMap = HashMap<String, Any?>()
                attributeMap["EXTRA_CALLER_ID"] = call.callerId
                // This is the string "false", not a Boolean.
                attributeMap["EXTRA_HAS_VIDEO"] = "false"
                attributeMap["EXTRA_CALL_UUID"] = call.uuid
                attributeMap["EXTRA_CHANNEL_ID"] = call.channelId
                attributeMap["EXTRA_CALLER_HANDLE"] = call.callerHandle

                val intent = Intent(this, CallUIActivity::class.java)
                    .setAction("ACTION_SHOW_INCOMING_CALL_UI")
                    .putExtra("attributeMap", attributeMap)
                    .putExtra("notificationId", call.notificationId)

                startActivity(intent)
                return
            }
            // Reached when a call exists but either the app came from a call notification or no
            // offer is pending.
            CallsStateSingleton.getInstance().callEnded(this)

            setShowWhenLocked(true)
        }

        isLaunched = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops the global marker list from keeping a reference to this
        // destroyed activity.
        reactMarkerListener?.let { ReactMarker.removeListener(it) }
        reactMarkerListener = null
        // The event is only emitted on API 27 and above, and nothing is sent if no React context
        // exists yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            val reactContext =
                (applicationContext as MainApplication).reactNativeHost.reactInstanceManager.currentReactContext
            reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                ?.emit("onDestroy", null)
        }
    }

    override fun onStop() {
        super.onStop()

        val reactContext =
            (applicationContext as MainApplication).reactNativeHost.reactInstanceManager.currentReactContext
        // Emitted on every stop whenever a React context is present.
        reactContext
            ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            ?.emit("MAIN_ACTIVITY_STOP", "stopped")

        isLaunched = false
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // A new intent always dismisses any splash that is still showing.
        if (splashScreenViewProvider != null) {
            splashScreenViewProvider!!.remove()
        }

        // The intent is forwarded first and then stored, which also resets isIntentHandled so the
        // JS side can fetch it again.
        forwardIntent(intent)
        setLastReceivedIntent(intent)
    }

    /**
     * A one-shot read. The first call after a new intent returns a copy, so the caller cannot
     * change the stored one; later calls return null until setLastReceivedIntent runs again.
     */
    fun getIntentIfNotHandled(): Intent? {
        if (!isIntentHandled) {
            isIntentHandled = true
            return lastReceivedIntent?.clone() as Intent?
        }
        return null
    }

    private fun setLastReceivedIntent(intent: Intent) {
        lastReceivedIntent = intent
        isIntentHandled = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Both helpers deliver a URI only when data is present and resultCode is RESULT_OK. A
        // cancelled or empty result is dropped without notifying the module.
        fun onQRPicked(gallery: Uri?) {
            if (gallery != null) {
                val uri = if (resultCode == Activity.RESULT_OK) gallery else null
                if (uri != null) {
                    QRCodePickerModule.onQRPicked(uri)
                }
            }
        }

        fun onSaveLocationSelected(location: Uri?) {
            if (location != null) {
                val uri = if (resultCode == Activity.RESULT_OK) location else null
                if (uri != null) {
                    BoardingPassModule.onSaveLocationSelected(uri)
                }
            }
        }

        // Request codes not listed here are ignored after the super call.
        when (requestCode) {
            RequestCode.SAVE_BOARDING_PASS -> onSaveLocationSelected(intent?.data)
            RequestCode.PICK_QR_CODE -> onQRPicked(intent?.data)
            // Both log request codes go to the dev menu with the full, unfiltered result.
            RequestCode.SAVE_LOGS,
            RequestCode.SHARE_LOGS -> DevMenuView.onActivityResult(
                this,
                requestCode,
                resultCode,
                intent
            )

            // The sharing module receives the raw result code and intent and decides for itself
            // how to handle them.
            RequestCode.SHARING_TARGET_SELECTED -> SharingModule.onActivityResult(resultCode, intent)
        }
    }

    private class OnProgressDialogTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // consume the clicks until the dialog is visible
            v.performClick()
            return true
        }
    }
}
