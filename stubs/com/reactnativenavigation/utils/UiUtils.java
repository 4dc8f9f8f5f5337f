// Stand-in for react-native-navigation's UiUtils (the real library needs React Native's native
// bridge, which cannot run on a desktop JVM); written from this project's call sites.
package com.reactnativenavigation.utils;

import android.content.Context;

/**
 * Pixel / dp conversions with the display density of context.
 */
public class UiUtils {
    private UiUtils() {
    }

    /** px / density. */
    public static float pxToDp(Context context, float px) {
        return px / density(context);
    }

    /** dp * density, rounded to the nearest pixel. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * density(context));
    }

    private static float density(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
