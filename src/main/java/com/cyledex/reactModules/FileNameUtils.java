/*
 * Builds display names for shared files from a URI string. renameFile picks a source by file type:
 * for Other it returns the caller's name or the provider's display name. For photos and videos it
 * finds a last-modified time, from the provider's "last_modified" column or from the file on disk,
 * and hands it to createNameFromDate. The resolver and cursor live in static fields that every
 * call reuses.
 */
package com.cyledex.reactModules;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class FileNameUtils {
    enum FileType {
        Photo,
        Video,
        Other
    }

    private static ContentResolver resolver;
    private static Cursor fileCursor;

    /**
     * Formats the date in the default locale and time zone as yyyyMMdd HH:mm:ss, then adds a
     * "Photo " prefix and ".jpg" or a "Video " prefix and ".mp4", so a photo taken at noon gets a
     * name ending in " 12:00:00.jpg".
     */
    static String createNameFromDate(Date date, FileType type) {
        String format = "yyyyMMdd HH:mm:ss";
        String fileName = new SimpleDateFormat(format).format(date);

        switch (type) {
            case Photo:
                fileName = "Photo " + fileName + ".jpg";
                break;
            case Video:
                fileName = "Video " + fileName + ".mp4";
                break;
            default:
                // Other has no date-based name and returns null, which is why renameFile handles
                // Other before ever calling this method.
                fileName = null;
                break;
        }

        return fileName;
    }

    /**
     * This method tries to rename a file to be in the following format:
     * For photos = Photo 20180808 12:00:00.jpg
     * For videos = Video 20180808 12:00:00.mp4
     * For other file types it will be the file name
     * @param filePath The URI of a file (e.g. file:///storage/....)
     * @return String file name
     */
    static String renameFile(Context context, String filePath, String fileName, FileType fileType) throws Exception {
        String path = null;
        Uri uri = Uri.parse(filePath);
        long lastModified;

        path = UriUtils.getPathFromUri(context, uri);

        // Only the first row's DISPLAY_NAME is read; a non-null fileName from the caller takes
        // precedence over it.
        if(fileType == FileType.Other) {
            resolver = context.getContentResolver();
            fileCursor = resolver.query(uri, null, null, null, null);

            int nameIndex = fileCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            fileCursor.moveToFirst();
            String name = fileCursor.getString(nameIndex);
            fileCursor.close();

            fileName = fileName == null ? name : fileName;

            return fileName;
        } else if(path == null) {
            // With no resolvable filesystem path, the URI's own path component is opened as a File
            // to read its modification time.
            File file = new File(uri.getPath());
            Date date = new Date(file.lastModified());

            return createNameFromDate(date, fileType);
        } else {

            // The provider's "last_modified" column is tried first; any failure, such as a missing
            // column or a failed query, falls through to the timestamp of the file at the resolved
            // path.
            try {
                resolver = context.getContentResolver();
                fileCursor = resolver.query(uri, null, null, null, null);
                int lastModifiedIndex = fileCursor.getColumnIndex("last_modified");
                fileCursor.moveToFirst();
                lastModified = fileCursor.getLong(lastModifiedIndex);
            } catch (Throwable t) {
                File file = new File(path);
                lastModified = file.lastModified();
            } finally {
                if (fileCursor != null) {
                    fileCursor.close();
                }
            }

            // File.lastModified returns 0 when the time cannot be read, so zero counts as "no
            // date" and throws rather than naming the file after the epoch.
            if (lastModified == 0) {
                throw new Exception("Unable to get last modified date");
            }

            return createNameFromDate(new Date(lastModified), fileType);
        }
    }
}
