/*
 * Exposes an encrypted key–value store to JavaScript under the name SKSensitiveInfo. Each bridge
 * method delegates to one SensitiveInfo instance and settles the promise with its result. The
 * options arguments are accepted but not read.
 */
package com.cyledex.reactModules.sensitiveInfo;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public class SKSensitiveInfoModule extends ReactContextBaseJavaModule {

    private SensitiveInfo sensitiveInfo;

    public SKSensitiveInfoModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Keystore setup exceptions are printed rather than thrown, so the module is still
        // created.
        try {
            sensitiveInfo = new SensitiveInfo(reactContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return "SKSensitiveInfo";
    }

    @ReactMethod
    public void getItem(String key, ReadableMap options, Promise promise) {
        // Resolves null both when the key is absent and when its value cannot be decrypted.
        promise.resolve(sensitiveInfo.get(key));
    }

    @ReactMethod
    public void hasItem(String key, ReadableMap options, Promise promise) {
        // True whenever a value is stored, even if it would not decrypt.
        promise.resolve(sensitiveInfo.has(key));
    }

    @ReactMethod
    public void setItem(String key, String value, ReadableMap options, Promise promise) {
        try {
            sensitiveInfo.set(key, value);
            // Resolves with the plain value as soon as the in-memory preferences are updated,
            // because set writes to disk asynchronously.
            promise.resolve(value);
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }

    @ReactMethod
    public void deleteItem(String key, ReadableMap options, Promise promise) {
        boolean isDeleted = sensitiveInfo.delete(key);

        // delete reports whether the synchronous commit succeeded, and a failed write rejects.
        if (!isDeleted) {
            promise.reject(new Exception("Could not remove " + key + " from Shared Preferences"));
        } else {
            promise.resolve(null);
        }
    }

    @ReactMethod
    public void getAllItems(ReadableMap options, Promise promise) {
        promise.resolve(sensitiveInfo.getAllItems());
    }
}
