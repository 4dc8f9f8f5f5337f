// Stand-in for React Native's PermissionAwareActivity (React Native's native bridge cannot run on a
// desktop JVM); written from this project's call sites (the RNPermissions stand-in).
package com.facebook.react.modules.core;

/**
 * An activity that asks the user for permissions on a module's behalf and hands the answers to the
 * module's listener.
 */
public interface PermissionAwareActivity {
    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
