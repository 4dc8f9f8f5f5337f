/*
 * Static helpers ask PackageManager which packages can handle an intent, and use the answer to
 * decide whether a browser or an email app exists. setContext must run first, as
 * IntentsManagerModule's constructor does. Otherwise pm is null, the query throws, and the catch
 * turns that into an empty list, so both checks report false.
 */
package com.cyledex.reactModules.intentsManager;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class IntentsManager {
    private static ReactApplicationContext reactContext;
    private static PackageManager pm;

    public static void setContext(ReactApplicationContext context) {
        reactContext = context;
        pm = reactContext.getPackageManager();
    }

    public static List<String> getListOfIntentHandlerName(Intent intent) {
        List<String> result = new ArrayList<>();

        try {
            // Each matching activity adds its package name, so a package with several matching
            // activities appears more than once.
            for (ResolveInfo info : pm.queryIntentActivities(intent, PackageManager.MATCH_ALL)) {
                result.add(info.activityInfo.packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean checkIfBrowserAvailable() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.site.example"));

        List<String> intentHandlersList = getListOfIntentHandlerName(intent);

        // More than one handler means true and none means false. A single handler counts only if
        // it is not the framework package "android", which answers such a query without being a
        // browser.
        if(intentHandlersList.size() > 1) {
            return true;
        } else if(intentHandlersList.size() == 0) {
            return false;
        } else {
            return intentHandlersList.contains("android") ? false : true;
        }
    }

    public static boolean checkIfMailAvailable() {
        // A selector intent for launcher entries in the email app category, so any installed mail
        // app matches.
        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL);
        List<String> intentHandlersList = getListOfIntentHandlerName(intent);

        if(intentHandlersList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }
}
