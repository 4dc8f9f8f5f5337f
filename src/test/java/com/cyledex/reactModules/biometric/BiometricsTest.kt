/*
 * Checks the SKBiometrics module against Robolectric's biometric shadows. canAuthenticate follows
 * the device shadow's flag, resolving true or rejecting with ERROR_UNSPECIFIED. authTouchId shows
 * a prompt on MainActivity, which the test answers through ShadowBiometricPrompt once the main
 * looper has run. The prompt needs a live activity, so the call rejects after the activity is
 * destroyed.
 */
package com.cyledex.reactModules.biometric

import android.hardware.biometrics.BiometricManager
import android.provider.Settings
import androidx.biometric.BiometricPrompt
import com.cyledex.testing.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BiometricsTest {
    /**
     * Invokes an SKBiometrics method and waits for its settled promise.
     */
    private fun call(method: String) = AppHost.await(AppHost.invoke("SKBiometrics", method)!!)

    @Test
    fun canAuthenticateFollowsTheDevice() {
        AppHost.start()
        val device = Shadow.extract<ShadowBiometricManager>(AppHost.app.getSystemService(BiometricManager::class.java))
        device.setCanAuthenticate(true)
        assertEquals(true, call("canAuthenticate").value)
        device.setCanAuthenticate(false)
        assertEquals("ERROR_UNSPECIFIED", call("canAuthenticate").code) // no usable hardware
    }

    @Test
    fun theMainActivityPromptResolvesTrueOnSuccessAndFalseOnItsCancelButton() {
        val controller = AppHost.start()
        Shadow.extract<ShadowBiometricManager>(AppHost.app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        fun prompt(answer: () -> Unit): Any? {
            val promise = AppHost.invoke("SKBiometrics", "authTouchId")!!
            // Runs the posted work so the prompt session exists before it is answered.
            ShadowLooper.idleMainLooper()
            answer()
            return AppHost.await(promise).value
        }
        assertEquals(true, prompt { ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully() })
        // The negative (cancel) button resolves false rather than rejecting the promise.
        assertEquals(false, prompt { ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.ERROR_NEGATIVE_BUTTON, "Cancel") })

        assertEquals(null, call("openSystemSettings").value)
        // openSystemSettings resolves null and starts the security settings screen from the
        // activity.
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(controller.get()).nextStartedActivity.action)

        controller.pause().stop().destroy()
        // With the activity destroyed, authTouchId rejects with ACTIVITY_NOT_FOUND.
        assertEquals("ACTIVITY_NOT_FOUND", call("authTouchId").code)
    }
}
