/*
 * React Native module SKIntentsManager with three promise-based calls: a map of whether email and
 * browser apps exist, whether any activity can view a given file, and opening a store search. The
 * constructor passes the context to IntentsManager so its static queries have a PackageManager.
 * The file check and the store launch work through the current activity.
 */
package com.cyledex.reactModules.intentsManager;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.io.File;

public class IntentsManagerModule extends ReactContextBaseJavaModule {
    private static final String MODULE_NAME = "SKIntentsManager";
    private static final String EMAIL_INTENT_KEY = "hasEmail";
    private static final String BROWSER_INTENT_KEY = "hasBrowser";

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    private static ReactApplicationContext reactContext;

    public IntentsManagerModule(ReactApplicationContext context) {
        super(context);
        IntentsManager.setContext(context);
        reactContext = context;
    };

    /**
     * Holds the single code used when the availability check fails.
     */
    protected enum REJECT_CODES {
        UNKNOWN_ERROR("UNKNOWN_ERROR");

        private String code;

        REJECT_CODES(String code){
            this.code = code;
        }

        public  String getCode(){
            return code;
        }
    }

    @ReactMethod
    public void getIntentsHandlersAvailabilityMap(Promise promise) {
        try {
            WritableMap map = Arguments.createMap();

            map.putBoolean(EMAIL_INTENT_KEY, IntentsManager.checkIfMailAvailable());
            map.putBoolean(BROWSER_INTENT_KEY, IntentsManager.checkIfBrowserAvailable());

            promise.resolve(map);
        } catch (Error e) {
            promise.reject(REJECT_CODES.UNKNOWN_ERROR.getCode(), e.getMessage());
        }
    }

    /*
    * Check if there is an Activity registered to handle the file
    */
    @ReactMethod
    public void checkIfHasActivityForViewFile(String filePath, String fileExtension, Promise promise) {
        Uri uri;
        // Get content uri from file path
        if(filePath.startsWith("content://")) {
            uri = Uri.parse(filePath);
        } else{
            File file = new File(filePath);
            try {
                String authority = new StringBuilder(getCurrentActivity().getPackageName()).append(".provider").toString();
                uri = FileProvider.getUriForFile(getCurrentActivity(), authority, file);
            } catch (IllegalArgumentException e) {
                promise.reject(e);
                return;
            }
        }

        if (uri == null) {
            promise.reject("invalid path", "can't get uri from path");
            return;
        }

        // Returns null for an unknown extension, which leaves the intent without a MIME type.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        Intent viewIntent = new Intent();

        // Set flag to give temporary permission to external app to use the FileProvider
        viewIntent.setAction(Intent.ACTION_VIEW);
        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Assign the mime  type and content uri
        viewIntent.setDataAndType(uri, mimeType);
        viewIntent.putExtra(Intent.EXTRA_STREAM, uri);

        // Only asks whether some activity matches; nothing is launched. It resolves true or false.
        boolean hasActivityToViewFile = viewIntent.resolveActivity(getCurrentActivity().getPackageManager()) != null;
        promise.resolve(hasActivityToViewFile);
    }

    @ReactMethod
    public void searchStore(String searchPhrase, Promise promise) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(searchPhrase)));
        try {
            getCurrentActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            promise.reject(e);
            return;
        }

        promise.resolve(null);
    }
}
