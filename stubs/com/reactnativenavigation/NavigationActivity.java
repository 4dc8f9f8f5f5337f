// Stand-in for react-native-navigation's NavigationActivity (the real one needs React Native's
// native bridge, which cannot run on a desktop JVM); written from this project's call sites.
package com.reactnativenavigation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

/**
 * Activity hosting React: has the React context created once onCreate has returned, passes
 * resume, pause and destroy on to the application's ReactInstanceManager, and asks for permissions
 * on a module's behalf. The application must be a ReactApplication.
 */
public class NavigationActivity extends AppCompatActivity implements PermissionAwareActivity {
    @Nullable
    private PermissionListener permissionListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // React Native builds the context in the background, so it is there only after onCreate.
        new Handler(Looper.getMainLooper()).post(() -> reactInstanceManager().createReactContext());
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        permissionListener = listener;
        requestPermissions(permissions, requestCode);
    }

    /** The answers go to the listener of the last request until it expects no more. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionListener != null && permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            permissionListener = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        reactInstanceManager().onHostResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        reactInstanceManager().onHostPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reactInstanceManager().onHostDestroy();
    }

    private ReactInstanceManager reactInstanceManager() {
        return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
    }
}
