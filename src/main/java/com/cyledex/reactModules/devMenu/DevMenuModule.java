/*
 * React Native module DevMenuEmitter. It passes JavaScript log messages to the shared LogCapture
 * and opens the dev menu when the device is shaken. init must run before setIsEnabled, because
 * init creates the static ShakeDetector that setIsEnabled starts and stops. On each detected
 * shake, showDevMenu adds a new DevMenuView over the current activity. The context and detector
 * are static, so all module instances share them.
 */
package com.cyledex.reactModules.devMenu;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.common.ShakeDetector;

public class DevMenuModule extends ReactContextBaseJavaModule {

    private static final LogCapture logger = LogCapture.INSTANCE;
    private static final String NAME = "DevMenuEmitter";
    private static ReactApplicationContext mReactContext;
    private static ShakeDetector mShakeDetector;
    private boolean isEnabled = false;

    public DevMenuModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void jsLogs(String level, String message) {
        DevMenuModule.logger.receiveLog(message, level);
    }

    @ReactMethod
    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
        // Enabling needs a current activity to get the sensor service. The same detector is reused
        // each time it is enabled or disabled.
        if (this.isEnabled) {
            SensorManager sensorManager =
                    (SensorManager) mReactContext.getCurrentActivity()
                            .getSystemService(Context.SENSOR_SERVICE);
            DevMenuModule.mShakeDetector.start(sensorManager);
        } else {
            DevMenuModule.mShakeDetector.stop();
        }
    }

    /**
     * Each call adds a new DevMenuView over the current activity's decor view. Closing it removes
     * only that view.
     */
    private static void showDevMenu() {
        ((ViewGroup) mReactContext.getCurrentActivity().getWindow().getDecorView().getRootView())
                .addView(new DevMenuView(mReactContext.getCurrentActivity()));
    }

    public static void init(Context context){
        LogCapture.INSTANCE.init(context);
        // The second argument is the number of shakes needed to trigger the listener, here one.
        mShakeDetector = new ShakeDetector(DevMenuModule::showDevMenu, 1);
    }
}
