package com.cyledex.reactModules;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a file:// or content:// URI into a file system path, when the provider exposes one.
 */
class UriUtils {

    /**
     * file:// gives its path. content:// gives the "_data" column of the MediaStore row it names
     * (a document URI of the external storage, downloads or media providers is mapped to that row
     * first). Returns null when no path is known, e.g. for other providers or other schemes.
     */
    static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }

        if (DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/a.jpg" -> <external storage>/DCIM/a.jpg; other volumes have no known path
                String[] split = documentId.split(":", 2);
                if ("primary".equalsIgnoreCase(split[0])) {
                    return split.length > 1
                            ? Environment.getExternalStorageDirectory() + "/" + split[1]
                            : Environment.getExternalStorageDirectory().getPath();
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // "raw:/storage/.../a.pdf" holds the path itself; a number is a downloads row
                if (documentId.startsWith("raw:")) {
                    return documentId.substring("raw:".length());
                }
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                // "image:42" -> row 42 of MediaStore's images table
                String[] split = documentId.split(":", 2);
                Uri contentUri;
                switch (split[0]) {
                    case "image":
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "video":
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "audio":
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        break;
                    default:
                        contentUri = MediaStore.Files.getContentUri("external");
                        break;
                }
                if (split.length < 2) {
                    return null;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }

        return getDataColumn(context, uri, null, null);
    }

    /** The "_data" column of the first row, or null when the provider has no such column or row. */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        final String column = MediaStore.MediaColumns.DATA;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // A provider that rejects the projection has no path to give.
            return null;
        }
        return null;
    }
}
