/*
 * React Native bridge module, exposed to JavaScript as "SharekeyNative". updateServerURLs writes
 * server addresses into the SKServerConfig instance, and getConstants reads them back along with
 * build flags, credentials and an emulator check. The brightness methods change only the current
 * activity's window brightness, and they share lastChangedBrightness to decide whether a new value
 * may be applied. The remaining methods launch the email app or another app, or end the activity
 * or process.
 */
package com.cyledex.reactModules;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.cyledex.BuildConfig;
import com.cyledex.utils.config.SKServerConfig;

import java.util.HashMap;
import java.util.Map;

public class SharekeyNativeModule extends ReactContextBaseJavaModule {

    /**
     * Set by the constructor and used to reach the content resolver and the current activity.
     */
    private static ReactApplicationContext reactContext;
    /**
     * The last window brightness applied, as a 0–1 fraction; 1 means nothing lower has been set
     * since construction or unsetBrightness.
     */
    private double lastChangedBrightness = 1;
    private SKServerConfig serverConfig;

    SharekeyNativeModule(ReactApplicationContext context) {
        super(context);

        reactContext = context;
        serverConfig = SKServerConfig.getInstance();
    }

    @Override
    public String getName() {
        return "SharekeyNative";
    }

    @ReactMethod
    public void exit(Promise promise) {
        // Terminates the process at once, so the promise is never settled.
        System.exit(0);
    }

    @ReactMethod
    public void updateServerURLs(ReadableMap serverUrlsObj, Promise promise) {

        // Each key is optional and only keys that are present overwrite the stored URL; the
        // promise resolves true in every case.
        if (serverUrlsObj.hasKey("SERVER_URL")) {
            String serverUrl = serverUrlsObj.getString("SERVER_URL");
            serverConfig.setServerUrl(serverUrl);
        }

        if (serverUrlsObj.hasKey("SERVER_URL_WS")) {
            String serverUrlWs = serverUrlsObj.getString("SERVER_URL_WS");
            serverConfig.setServerUrlWs(serverUrlWs);
        }

        if (serverUrlsObj.hasKey("FILE_UPLOADER_URL_UPLOAD")) {
            String fileUploadUrl = serverUrlsObj.getString("FILE_UPLOADER_URL_UPLOAD");
            serverConfig.setFileUploaderUrlUpload(fileUploadUrl);
        }

        if (serverUrlsObj.hasKey("FILE_UPLOADER_URL_DOWNLOAD")) {
            String fileDownloadUrl = serverUrlsObj.getString("FILE_UPLOADER_URL_DOWNLOAD");
            serverConfig.setFileUploaderUrlDownload(fileDownloadUrl);
        }

        promise.resolve(true);
    }

    @ReactMethod
    public void increaseBrightnessWithThreshold(ReadableMap params, Promise promise) {

        try {
            ContentResolver cResolver = reactContext.getContentResolver();

            // The system setting ranges from 0 to 255, so dividing gives a 0–1 fraction, for
            // example 128 becomes about 0.502; a missing setting throws and the promise is
            // rejected.
            float currentBrightness = (float) Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS) / 255;

            float threshold = (float) params.getDouble("threshold");
            float increaseOverThresholdBy = (float) params.getDouble("increaseOverThreshold");

            // With threshold 0.6, a current value of 0.4 raises the window to 0.6; with a current
            // value of 0.7 and increaseOverThreshold 0.2, increaseBrightness computes 0.9 instead.
            if (currentBrightness < threshold) {
                // if our current brightness is smaller than the threshold, we raise it to the threshold
                lastChangedBrightness = threshold;
                setBrightness(threshold);
            } else {
                increaseBrightness(increaseOverThresholdBy);
            }
            promise.resolve(null);
        } catch (Throwable t) {
            promise.reject(t);
        }
    }

    @ReactMethod
    public void increaseBrightness(float by) throws Settings.SettingNotFoundException {
        ContentResolver cResolver = reactContext.getContentResolver();

        float currentBrightness = (float) Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS) / 255;

        float newBrightness = currentBrightness + by;

        if (newBrightness > 1) {
            // can be maximum 1
            newBrightness = 1;
        }

        // The new value is applied only if it is below 1 and below the last value applied.
        // Starting from 1, a current 0.5 plus 0.2 gives 0.7, which is set and recorded; a later
        // result of 0.8 is skipped because it is not below 0.7.
        if (newBrightness < 1 && newBrightness < lastChangedBrightness) {
            lastChangedBrightness = newBrightness;

            setBrightness(newBrightness);
        }
    }

    @ReactMethod
    public void setBrightness(float nextBrightness) {
        Activity activity = reactContext.getCurrentActivity();
        final Window window = activity.getWindow();

        final WindowManager.LayoutParams WMLP = window.getAttributes();

        WMLP.screenBrightness = nextBrightness;

        activity.runOnUiThread(() -> {
           window.setAttributes(WMLP);
        });
    }

    @ReactMethod
    public void unsetBrightness() throws Settings.SettingNotFoundException {
        lastChangedBrightness = 1;

        // a negative value restores the system brightness
        float nextBrightness = -1;

        setBrightness(nextBrightness);
    }

    @ReactMethod
    public void open() {
        // Opens the main activity of the device's email app in a new task.
        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        getCurrentActivity().startActivity(intent);
    }

    @ReactMethod
    public void openApp (String packagename) {
        Activity context = reactContext.getCurrentActivity();

        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launch activity. In that case a market: link opens its store listing, and if no app
        // handles that link the exception is only logged.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packagename);

        if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);//null pointer check in case package name was not found
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packagename));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void exitApp() {
        // Finishes the activity and removes its task from the recent-apps list, leaving the
        // process to the system.
        reactContext.getCurrentActivity().finishAndRemoveTask();
    }

    @Override
    public Map<String, Object> getConstants() {
        // Service keys grouped by environment, exported together under CREDENTIALS.
        Map<String, Object> credentials = new HashMap<>();

        credentials.put("SENTRY_RN", "https://SENTRY_PUBLIC_KEY@sentry.example/4");

        credentials.put("ONE_SIGNAL_LU", "ONE_SIGNAL_LU_APP_ID");
        credentials.put("ONE_SIGNAL_MC", "ONE_SIGNAL_MC_APP_ID");
        credentials.put("ONE_SIGNAL_SUP", "ONE_SIGNAL_SUP_APP_ID");
        credentials.put("ONE_SIGNAL_DEV", "ONE_SIGNAL_DEV_APP_ID");
        credentials.put("ONE_SIGNAL_STG", "ONE_SIGNAL_STG_APP_ID");
        credentials.put("ONE_SIGNAL_PROD", "ONE_SIGNAL_PROD_APP_ID");
        credentials.put("ONE_SIGNAL_ONPREM", "ONE_SIGNAL_ONPREM_APP_ID");

        credentials.put("VOIP_ONE_SIGNAL_MC", "VOIP_ONE_SIGNAL_MC_APP_ID");
        credentials.put("VOIP_ONE_SIGNAL_LU", "VOIP_ONE_SIGNAL_LU_APP_ID");
        credentials.put("VOIP_ONE_SIGNAL_SUP", "VOIP_ONE_SIGNAL_SUP_APP_ID");
        credentials.put("VOIP_ONE_SIGNAL_DEV", "VOIP_ONE_SIGNAL_DEV_APP_ID");
        credentials.put("VOIP_ONE_SIGNAL_STG", "VOIP_ONE_SIGNAL_STG_APP_ID");
        credentials.put("VOIP_ONE_SIGNAL_PROD", "VOIP_ONE_SIGNAL_PROD_APP_ID");
        credentials.put("VOIP_ONE_SIGNAL_ONPREM", "VOIP_ONE_SIGNAL_ONPREM_APP_ID");

        // React Native reads these constants when it exports the module, so the server URLs
        // reflect serverConfig at that moment; a later updateServerURLs does not change them on
        // the JavaScript side.
        Map<String, Object> constants = new HashMap<>();
        constants.put("bundleId", "com.cyledex");
        constants.put("USE_PUSHY", BuildConfig.USE_PUSHY);
        constants.put("isSimulator", isSimulator());
        constants.put("CREDENTIALS", credentials);

        constants.put("SERVER_URL", serverConfig.getServerUrl());
        constants.put("SERVER_URL_WS", serverConfig.getServerUrlWs());
        constants.put("FILE_UPLOADER_URL_UPLOAD", serverConfig.getFileUploaderUrlUpload());
        constants.put("FILE_UPLOADER_URL_DOWNLOAD", serverConfig.getFileUploaderUrlDownload());

        return constants;
    }

    /**
     * Reports an emulator when any one of the Build field patterns below matches.
     */
    boolean isSimulator() {
            String FINGERPRINT = android.os.Build.FINGERPRINT;

            // MODEL: e.g. Android SDK built for x86
            String MODEL = android.os.Build.MODEL;

            // MANUFACTURER: Genymotion
            String MANUFACTURER = android.os.Build.MANUFACTURER;

            // BRAND: generic
            String BRAND = android.os.Build.BRAND;

            // DEVICE: generic
            String DEVICE = android.os.Build.DEVICE;

            String PRODUCT = android.os.Build.PRODUCT;

            // BRAND and DEVICE must both start with "generic" to count; a generic FINGERPRINT
            // alone is already enough.
            return FINGERPRINT.startsWith("generic")
                    || FINGERPRINT.startsWith("unknown")
                    || MODEL.contains("google_sdk")
                    || MODEL.contains("Emulator")
                    || MODEL.contains("Android SDK built for x86")
                    || MANUFACTURER.contains("Genymotion")
                    || (BRAND.startsWith("generic") && DEVICE.startsWith("generic"))
                    || "google_sdk".equals(PRODUCT)
                    || DEVICE.startsWith("emu");
    }
}
