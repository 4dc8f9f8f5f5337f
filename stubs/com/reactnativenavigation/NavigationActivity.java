// Stand-in for react-native-navigation's NavigationActivity (the real one needs React Native's
// native bridge, which cannot run on a desktop JVM); written from this project's call sites.
package com.reactnativenavigation;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;

/**
 * Activity hosting React: creates the React context in onCreate and passes resume, pause and
 * destroy on to the application's ReactInstanceManager. The application must be a
 * ReactApplication.
 */
public class NavigationActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reactInstanceManager().createReactContext();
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
