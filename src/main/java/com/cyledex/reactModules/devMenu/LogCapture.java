/*
 * Collects timestamped log lines in memory, grouped by a header string, and exports them as a zip
 * archive in the app cache directory. init must run before tempSaveLogs, since it sets the cache
 * directory used for both the per-header text files and the zip. receiveLog, getKeys, getLogsFor
 * and tempSaveLogs are synchronized on the single INSTANCE, so they share one header-to-lines map
 * without interleaving.
 */
package com.cyledex.reactModules.devMenu;

import android.content.Context;

import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;
import io.sentry.instrumentation.file.SentryFileWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogCapture {
    public static final LogCapture INSTANCE = new LogCapture();

    /**
     * Static but set through init; it stays null until init runs.
     */
    private static File cacheDir;

    private Context context;
    private final HashMap<String, ArrayList<String>> logs = new HashMap<>();

    private LogCapture() {

    }

    public void init(Context context) {
        this.context = context;
        cacheDir = context.getCacheDir();
    }

    public void receiveLog(String log, String header) {
        this.receiveLog(log, header, true);
    }

    /**
     * A header seen for the first time gets a new empty list, so lines are kept per header in
     * arrival order.
     */
    public synchronized void receiveLog(String log, String header, boolean append) {
        ArrayList<String> logsForHeader = this.logs.get(header);
        if (logsForHeader == null) {
            logsForHeader = new ArrayList<>();
            this.logs.put(header, logsForHeader);
        }
        // without append, earlier logs for this header are dropped
        if (!append) {
            logsForHeader.clear();
        }
        // The pattern gives a year.month.day hour:minute:second prefix, followed by a colon and a
        // space before the message.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        logsForHeader.add(String.format("%s: %s", sdf.format(new Date()), log));

    }

    public synchronized ArrayList<String> getKeys() {
        return new ArrayList<>(this.logs.keySet());
    }

    /**
     * Returns a copy, so callers can't change the stored logs; an unknown key passes null to the
     * ArrayList constructor, which throws NullPointerException.
     */
    public synchronized ArrayList<String> getLogsFor(String key) {
        return new ArrayList<>(this.logs.get(key));
    }

    /**
     * Writes one line per entry to name.txt in the cache dir, replacing any earlier file; write
     * errors are printed and the file is returned anyway.
     */
    private File tempSaveLog(String name, ArrayList<String> logs) {
        File file = new File(cacheDir, name + ".txt");
        try (BufferedWriter writer = new BufferedWriter(new SentryFileWriter(file))) {
            for (String log : logs) {
                writer.write(log);
                writer.newLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public synchronized File tempSaveLogs() {
        // 1) create array of files for each header with logs
        // 2) compress these files
        File zipFile = new File(cacheDir, "logs.zip");
        try (ZipOutputStream zipOutputStream = new ZipOutputStream(SentryFileOutputStream.Factory.create(
                new FileOutputStream(zipFile), zipFile))) {
            for (Map.Entry<String, ArrayList<String>> entry : this.logs.entrySet()) {
                // Each header's lines go to their own temp text file first, then are read back as
                // the content of a zip entry with the same name.
                File tempFile = tempSaveLog(entry.getKey(), entry.getValue());
                try (FileInputStream fi = SentryFileInputStream.Factory.create(
                        new FileInputStream(tempFile), tempFile)) {

                    String fileName = entry.getKey() + ".txt";

                    zipOutputStream.putNextEntry(new ZipEntry(fileName));
                    byte[] bytes = new byte[fi.available()];
                    fi.read(bytes);
                    zipOutputStream.write(bytes);
                    zipOutputStream.closeEntry();
                }
            }
        } catch (IOException e) {
            // On failure the zip path is still returned, so callers may get a partial or missing
            // archive.
            e.printStackTrace();
        }
        return zipFile;
    }
}
