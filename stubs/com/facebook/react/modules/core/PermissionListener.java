// Stand-in for React Native's PermissionListener (React Native's native bridge cannot run on a
// desktop JVM); written from this project's call sites (the RNPermissions stand-in).
package com.facebook.react.modules.core;

/**
 * Gets the user's answers to a permission request; returns true when it expects no more answers.
 */
public interface PermissionListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
