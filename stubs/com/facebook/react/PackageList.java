// Stand-in for the PackageList that React Native's autolinking generates at build time from the
// app's node_modules (no JavaScript build runs here); written from MainApplication's call.
package com.facebook.react;

import java.util.ArrayList;

/**
 * The packages of the autolinked React Native libraries. Of the libraries this code uses,
 * pushy-react-native is registered by MainApplication itself, and react-native-permissions and
 * react-native-camera are used through their classes directly, so none is listed twice here.
 */
public class PackageList {
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
