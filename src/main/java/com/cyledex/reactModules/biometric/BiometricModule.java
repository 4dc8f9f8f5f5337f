/*
 * Bridges biometric checks to React Native. authTouchId stores the caller's promise in a static
 * field and asks the current MainActivity to run the prompt; the static onSucceed, onFailed and
 * onError then settle that stored promise. canAuthenticate maps BiometricManager's status for weak
 * biometrics to a resolve or a coded rejection, and openSystemSettings opens the security settings
 * screen.
 */
package com.cyledex.reactModules.biometric;

import android.content.Intent;
import android.provider.Settings;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.cyledex.MainActivity;

public class BiometricModule extends ReactContextBaseJavaModule {
    /**
     * Rejection codes sent to JavaScript; each code string equals its constant's name.
     */
    enum promiseCodes {
        ACTIVITY_NOT_FOUND("ACTIVITY_NOT_FOUND"),
        ERROR_UNSPECIFIED("ERROR_UNSPECIFIED"),
        BIOMETRIC_STATUS_UNKNOWN("BIOMETRIC_STATUS_UNKNOWN"),
        BIOMETRIC_ERROR_NONE_ENROLLED("BIOMETRIC_ERROR_NONE_ENROLLED");

        private String code;

        promiseCodes(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * Authenticator class passed to canAuthenticate; weak biometrics are accepted.
     */
    public static final int ALLOWED_AUTHENTICATORS = BiometricManager.Authenticators.BIOMETRIC_WEAK;

    private static final String MODULE_NAME = "SKBiometrics";
    private static ReactContext reactContext;
    /**
     * Static and overwritten by each authTouchId, so the callbacks settle only the latest request;
     * one must have been stored before any callback runs.
     */
    private static Promise promise;
    private static BiometricManager biometricManager;

    public static void onSucceed() {
        promise.resolve(true);
    }

    public static void onFailed() {
        promise.resolve(false);
    }

    /**
     * The negative button first resolves false through onFailed; every code, that one included,
     * then reaches reject with the code as a string.
     */
    public static void onError(int errCode, String message) {
        switch (errCode) {
            // negative button pressed
            case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
                onFailed();
                break;
        }

        promise.reject(String.valueOf(errCode), message);
    }

    /**
     * The instance constructor fills the static context and manager, so the latest module created
     * is the one the static members use.
     */
    public BiometricModule(ReactContext reactContext) {
        this.reactContext = reactContext;
        this.biometricManager = BiometricManager.from(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void authTouchId(Promise promise) {
        // Saved before the activity check so the rejection below and the later callbacks use the
        // same promise.
        this.promise = promise;
        MainActivity activity = (MainActivity) reactContext.getCurrentActivity();

        // If activity not retrieved then reject the promise
        if (activity != null) {
            activity.authTouchId();
        } else {
            this.promise.reject(promiseCodes.ACTIVITY_NOT_FOUND.getCode(), "Can not run touch ID because Activity is not retrieved");
        }
    }

    @ReactMethod
    public void canAuthenticate(Promise promise) {
        // Success resolves true; status unknown, none enrolled and the four hardware or update
        // errors reject with a code; any other status hits the empty default.
        switch (biometricManager.canAuthenticate(ALLOWED_AUTHENTICATORS)) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                promise.resolve(true);
                break;

            case BiometricManager.BIOMETRIC_STATUS_UNKNOWN:
                promise.reject(
                        promiseCodes.BIOMETRIC_STATUS_UNKNOWN.getCode(),
                        "May be returned on older Android versions due to " +
                        "partial incompatibility with a newer API."
                );

                break;

            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                promise.reject(
                        promiseCodes.BIOMETRIC_ERROR_NONE_ENROLLED.getCode(),
                        "The user can't authenticate because no biometric or device credential is enrolled."
                );

                break;

            // These four share ERROR_UNSPECIFIED, so JavaScript cannot tell them apart.
            case BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED:
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
            case BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED:
                promise.reject(
                        promiseCodes.ERROR_UNSPECIFIED.getCode(),
                        "Place debugger in native to get more details"
                );

                break;

            default:
                break;
        }
    }

    @ReactMethod
    public void openSystemSettings(Promise promise) {
        MainActivity activity = (MainActivity) reactContext.getCurrentActivity();

        if (activity != null) {
            // Resolves as soon as the settings screen is launched, without waiting for the user to
            // return.
            activity.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
            promise.resolve(null);
        } else {
            promise.reject(
                    promiseCodes.ACTIVITY_NOT_FOUND.getCode(),
                    "Can not open settings because activity is not retrieved"
            );
        }
    }
}
