// Stand-in for react-native-permissions 3.x's RNPermissionsModule (the library is served only as
// Android source for React Native, whose native bridge cannot run on a desktop JVM); written from
// this project's call sites (SKCallKeepModule.checkPhoneAccountPermission).
package com.zoontek.rnpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions for JavaScript. Each answer is "granted", "denied" (may be asked again) or
 * "blocked" (Android will not ask again).
 */
public class RNPermissionsModule extends ReactContextBaseJavaModule {
    private static final String ERROR_INVALID_ACTIVITY = "E_INVALID_ACTIVITY";
    private static int nextRequestCode = 0;

    public RNPermissionsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "RNPermissions";
    }

    /**
     * Resolves a map of each permission to its answer. Permissions already granted are not asked
     * for. The others are requested through the current activity (rejected with
     * E_INVALID_ACTIVITY when there is none); the library would wait for the dialog's answer
     * through React Native's PermissionAwareActivity, which the stand-in host does not have, so the
     * map gives each one's state once asked: granted, or denied while Android would still show the
     * request again (shouldShowRequestPermissionRationale), otherwise blocked.
     */
    @ReactMethod
    public void requestMultiplePermissions(ReadableArray permissions, Promise promise) {
        ReactApplicationContext context = getReactApplicationContext();
        WritableMap output = Arguments.createMap();
        List<String> toRequest = new ArrayList<>();

        for (int i = 0; i < permissions.size(); i++) {
            String permission = permissions.getString(i);
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                output.putString(permission, "granted");
            } else if (!toRequest.contains(permission)) {
                toRequest.add(permission);
            }
        }

        if (toRequest.isEmpty()) {
            promise.resolve(output);
            return;
        }

        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject(ERROR_INVALID_ACTIVITY, "Permissions can only be requested from an activity");
            return;
        }

        int requestCode;
        synchronized (RNPermissionsModule.class) {
            requestCode = nextRequestCode++;
        }
        ActivityCompat.requestPermissions(activity, toRequest.toArray(new String[0]), requestCode);

        for (String permission : toRequest) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                output.putString(permission, "granted");
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                output.putString(permission, "denied");
            } else {
                output.putString(permission, "blocked");
            }
        }
        promise.resolve(output);
    }
}
