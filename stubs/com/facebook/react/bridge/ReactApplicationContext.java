// Stand-in for React Native's ReactApplicationContext (the real one needs the native bridge, which
// cannot run on a desktop JVM); written from this project's call sites.
package com.facebook.react.bridge;

import android.content.Context;

/**
 * The ReactContext that native modules and view managers are created with; ReactInstanceManager
 * builds one over the Application.
 */
public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context);
    }
}
