// Stand-in for pushy-react-native's PushyPackage (the library is served only as Android source for
// React Native, whose native bridge cannot run on a desktop JVM); written from this project's call
// sites. Kept minimal: the library's JS module "Pushy" is called only from JavaScript, and no file
// of this project calls into it, so the package registers no native modules and no view managers.
// The Pushy SDK itself (me.pushy:sdk) is the real library.
package me.pushy.sdk.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * The package MainApplication adds to the React host; it contributes nothing here (see above).
 */
public class PushyPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
