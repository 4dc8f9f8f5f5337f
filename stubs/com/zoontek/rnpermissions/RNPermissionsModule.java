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
import com.facebook.react.modules.core.PermissionAwareActivity;

import java.util.ArrayList;
import java.util.Arrays;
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
     * for. The others are requested through the current activity, a PermissionAwareActivity
     * (rejected with E_INVALID_ACTIVITY when there is none), and the promise waits for the user's
     * answers: granted, or denied while Android would still show the request again
     * (shouldShowRequestPermissionRationale), otherwise blocked.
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
        if (!(activity instanceof PermissionAwareActivity)) {
            promise.reject(ERROR_INVALID_ACTIVITY, "Permissions can only be requested from a PermissionAwareActivity");
            return;
        }

        int requestCode;
        synchronized (RNPermissionsModule.class) {
            requestCode = nextRequestCode++;
        }
        ((PermissionAwareActivity) activity).requestPermissions(toRequest.toArray(new String[0]), requestCode,
                (answeredCode, asked, grantResults) -> {
                    if (answeredCode != requestCode) {
                        return false;
                    }
                    // A cancelled request comes back with empty arrays: each permission asked is answered.
                    List<String> answered = Arrays.asList(asked);
                    for (String permission : toRequest) {
                        int i = answered.indexOf(permission);
                        if (i >= 0 && i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            output.putString(permission, "granted");
                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                            output.putString(permission, "denied");
                        } else {
                            output.putString(permission, "blocked");
                        }
                    }
                    promise.resolve(output);
                    return true;
                });
    }
}
