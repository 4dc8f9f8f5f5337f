/*
 * Holds one process-wide SensitiveInfo for callers that have no module instance. The static
 * methods are synchronized on the class, so concurrent first calls create only one instance.
 */
package com.cyledex.reactModules.sensitiveInfo;

import android.content.Context;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class SensitiveInfoSingleton extends SensitiveInfo {

    static SensitiveInfoSingleton mInstance;

    private SensitiveInfoSingleton(Context context) throws CertificateException, KeyStoreException, NoSuchAlgorithmException, IOException {
        super(context);
    }

    /**
     * Returns the existing instance if there is one, and a later context is then ignored. Only the
     * first call's context is kept.
     */
    public static synchronized SensitiveInfoSingleton init(Context context) throws CertificateException, KeyStoreException, NoSuchAlgorithmException, IOException {
        if (mInstance != null)
            return mInstance;

        return mInstance = new SensitiveInfoSingleton(context);
    }

    public static synchronized SensitiveInfoSingleton getInstance(Context context) throws CertificateException, KeyStoreException, NoSuchAlgorithmException, IOException {
        if (mInstance == null)
            return init(context);

        return mInstance;
    }

    /**
     * Lets callers check for an instance without creating one or handling the keystore exceptions.
     */
    public static synchronized boolean hasInstance() {
        return mInstance != null;
    }
}
