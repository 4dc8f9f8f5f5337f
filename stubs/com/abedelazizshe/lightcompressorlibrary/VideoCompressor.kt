// Stand-in for LightCompressor 1.2.3 (com.abedelazizshe.lightcompressorlibrary): the library is not
// served, and its work (MediaCodec video re-encoding) needs Android-only codecs. Written from this
// project's call site (SKVideoCompressor.kt), members called only.
package com.abedelazizshe.lightcompressorlibrary

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import com.abedelazizshe.lightcompressorlibrary.config.AppSpecificStorageConfiguration
import com.abedelazizshe.lightcompressorlibrary.config.Configuration
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.concurrent.Executors

/**
 * Starts the work on a background thread and returns at once, as the library does. With no video
 * codec on a desktop JVM, each video is copied unchanged to the file the library would write
 * (see AppSpecificStorageConfiguration), reporting onStart, onProgress (0 to 100) and
 * onSuccess(index, output size, output path) to the listener, or onFailure when the input cannot
 * be read or the output cannot be written. Unlike the library, the listener is called from the
 * worker thread (the library posts onStart/onSuccess/onFailure to the main thread). isStreamable
 * (moving the index to the front of the file) and configureWith only steer the encoder, so a copy
 * does not read them.
 */
object VideoCompressor {
    private val executor = Executors.newSingleThreadExecutor { r ->
        Thread(r, "VideoCompressor").apply { isDaemon = true }
    }

    @JvmStatic
    fun start(
        context: Context,
        uris: List<Uri>,
        isStreamable: Boolean,
        appSpecificStorageConfiguration: AppSpecificStorageConfiguration,
        configureWith: Configuration,
        listener: CompressionListener,
    ) {
        val appContext = context.applicationContext ?: context
        executor.execute {
            uris.forEachIndexed { index, uri ->
                copyVideo(appContext, index, uri, appSpecificStorageConfiguration, listener)
            }
        }
    }

    private fun copyVideo(
        context: Context,
        index: Int,
        uri: Uri,
        storage: AppSpecificStorageConfiguration,
        listener: CompressionListener,
    ) {
        listener.onStart(index)
        val input: InputStream = try {
            openInput(context, uri) ?: throw java.io.FileNotFoundException("No content for $uri")
        } catch (e: Exception) {
            listener.onFailure(index, "Could not read the video at $uri: ${e.message}")
            return
        }
        val output = outputFile(context, storage)
        // unknown (-1) for content:// input: then only the end is reported
        val total = fileLength(uri)
        try {
            input.use { source ->
                output.outputStream().use { sink ->
                    val buffer = ByteArray(64 * 1024)
                    var written = 0L
                    while (true) {
                        val read = source.read(buffer)
                        if (read < 0) break
                        sink.write(buffer, 0, read)
                        written += read
                        if (total > 0) {
                            listener.onProgress(index, written * 100f / total)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            output.delete()
            listener.onFailure(index, "Could not write the video to ${output.path}: ${e.message}")
            return
        }
        if (total <= 0) {
            listener.onProgress(index, 100f)
        }
        listener.onSuccess(index, output.length(), output.path)
    }

    private fun openInput(context: Context, uri: Uri): InputStream? =
        if (uri.scheme == ContentResolver.SCHEME_FILE || uri.scheme == null) {
            FileInputStream(File(uri.path!!))
        } else {
            context.contentResolver.openInputStream(uri)
        }

    private fun fileLength(uri: Uri): Long =
        if (uri.scheme == ContentResolver.SCHEME_FILE || uri.scheme == null) File(uri.path!!).length() else -1L

    private fun outputFile(context: Context, storage: AppSpecificStorageConfiguration): File {
        val folder = storage.subFolderName?.let { File(context.filesDir, it) } ?: context.filesDir
        folder.mkdirs()
        val name = if (storage.videoName.contains("mp4")) storage.videoName else storage.videoName + ".mp4"
        return File(folder, name)
    }
}
