package com.cyledex.testing;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * PrintManager for tests: Robolectric has no print service. print keeps the job's name and
 * adapter, for the test to play the print framework's part (onLayout, onWrite, onFinish).
 */
@Implements(PrintManager.class)
public class ShadowPrintManager {
    public static String lastJobName;
    public static PrintDocumentAdapter lastAdapter;

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter,
            PrintAttributes attributes) {
        lastJobName = printJobName;
        lastAdapter = documentAdapter;
        return null;
    }

    @Resetter
    public static void reset() {
        lastJobName = null;
        lastAdapter = null;
    }
}
