// Stand-in for react-native-camera's org.reactnative.camera.utils.RNFileUtils: react-native-camera is
// served only as Android source of a React Native library, not as a jar. Written from this project's
// call site (SKVideoCompressor), the member called only.
package org.reactnative.camera.utils;

import android.net.Uri;

import java.io.File;

public class RNFileUtils {

    /** A file:// URI for the file, as Uri.fromFile gives it. */
    public static Uri uriFromFile(File file) {
        return Uri.fromFile(file);
    }
}
