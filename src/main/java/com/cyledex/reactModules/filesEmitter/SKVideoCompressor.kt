/*
 * Compresses one video for React Native and settles the given Promise with the result. The
 * constructor checks the option map. A missing path, a missing or non-file input, unreadable
 * metadata, or an absent width, height or newFilePath each rejects the promise and then throws, so
 * callers face both. compressWithLightCompressor hands the input to LightCompressor, naming the
 * output after the file part of newFilePath. Its listener forwards every event to the companion
 * handlers: success resolves with a map describing the output file, and failure rejects.
 */
package com.cyledex.reactModules.filesEmitter

import android.media.ExifInterface
import com.abedelazizshe.lightcompressorlibrary.CompressionListener
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor
import com.abedelazizshe.lightcompressorlibrary.VideoQuality
import com.abedelazizshe.lightcompressorlibrary.config.AppSpecificStorageConfiguration
import com.abedelazizshe.lightcompressorlibrary.config.Configuration
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import java.io.File
import org.reactnative.camera.utils.RNFileUtils

class SKVideoCompressor (
  private val reactContext: ReactApplicationContext,
  info: ReadableMap,
  private val promise: Promise,
) {
  /**
   * file and exif are set only in init; construction throws before either could be left unset.
   */
  lateinit private var file: File
  lateinit private var exif: ExifInterface
  lateinit private var resizedFilePath: String
  /**
   * Property initializers and init blocks run in declaration order, so a missing path rejects and
   * throws before any other check.
   */
  private val inputFilePath: String = info.getString(FilesEmitterConstants.PATH_KEY) ?: run {
    val requiredMsg = String.format(
      FilesEmitterConstants.NO_ARG_ERR_FORMAT_MSG,
      FilesEmitterConstants.PATH_KEY,
    )
    promise.reject(FilesEmitterConstants.RESIZE_VIDEO_ERR_CODE, requiredMsg)
    throw Throwable(requiredMsg)
  }
  private var isThumbnail: Boolean = false
  private var quality: Int = 0

  init {
    file = File(inputFilePath)
    if (!file.exists() || !file.isFile) {
      val errorMsg = "Video to resize is not exists at path: " + inputFilePath
      promise.reject(FilesEmitterConstants.RESIZE_VIDEO_ERR_CODE, errorMsg)
      throw Throwable(errorMsg)
    }
    try {
      // Any exception from ExifInterface becomes a rejection followed by a throw.
      exif = ExifInterface(inputFilePath)
    } catch (e: Exception) {
      val errorMsg = "Error: Could not create ExifInterface for path: "+inputFilePath
      promise.reject(FilesEmitterConstants.RESIZE_VIDEO_ERR_CODE, errorMsg)
      throw Throwable(errorMsg)
    }

    // Width and height are required but not used yet
    info.takeIf { it.hasKey(FilesEmitterConstants.WIDTH_KEY) }?.getDouble(FilesEmitterConstants.WIDTH_KEY)
    ?: run {
      val requiredMsg = String.format(
        FilesEmitterConstants.NO_ARG_ERR_FORMAT_MSG,
        FilesEmitterConstants.WIDTH_KEY,
      )
      // A missing width or height rejects with NO_ARG_ERR_CODE, whereas a missing or absent input
      // file rejects with RESIZE_VIDEO_ERR_CODE.
      promise.reject(FilesEmitterConstants.NO_ARG_ERR_CODE, requiredMsg)
      throw Throwable(FilesEmitterConstants.NO_ARG_ERR_CODE + ": " + requiredMsg)
    }

    info.takeIf { it.hasKey(FilesEmitterConstants.HEIGHT_KEY) }?.getDouble(FilesEmitterConstants.HEIGHT_KEY)
    ?: run {
      val requiredMsg = String.format(
        FilesEmitterConstants.NO_ARG_ERR_FORMAT_MSG,
        FilesEmitterConstants.HEIGHT_KEY,
      )
      promise.reject(FilesEmitterConstants.NO_ARG_ERR_CODE, requiredMsg)
      throw Throwable(FilesEmitterConstants.NO_ARG_ERR_CODE + ": " + requiredMsg)
    }

    info.takeIf { it.hasKey(FilesEmitterConstants.NEW_FILE_PATH_KEY) }?.let{
      // The key must map to a non-null string, because the !! throws otherwise.
      resizedFilePath = it.getString(FilesEmitterConstants.NEW_FILE_PATH_KEY)!!
    } ?: run {
      val requiredMsg = String.format(
        FilesEmitterConstants.NO_ARG_ERR_FORMAT_MSG,
        FilesEmitterConstants.NEW_FILE_PATH_KEY,
      )
      promise.reject(FilesEmitterConstants.NO_ARG_ERR_CODE, requiredMsg)
      throw Throwable(FilesEmitterConstants.NO_ARG_ERR_CODE + ": " + requiredMsg)
    }

    // An absent key means false.
    isThumbnail = info.hasKey(FilesEmitterConstants.IS_THUMBNAIL_KEY)
       && info.getBoolean(FilesEmitterConstants.IS_THUMBNAIL_KEY)

    // Defaults to 100 when the key is absent.
    quality = if(info.hasKey(FilesEmitterConstants.QUALITY_KEY)) {
      info.getInt(FilesEmitterConstants.QUALITY_KEY)
    } else {
      100
    }
  }

  fun compressWithLightCompressor() {
    val list = arrayListOf(RNFileUtils.uriFromFile(File(inputFilePath)))
    // For "/a/b/out.mp4", lastIndexOf gives 4, so fileName is "out.mp4" and path is "/a/b".
    val fileName = resizedFilePath.substring(resizedFilePath.lastIndexOf('/') + 1)
    val path = resizedFilePath.substring(0, resizedFilePath.lastIndexOf('/'))
    VideoCompressor.start(
      context = reactContext.applicationContext,
      // => This is the list of uris for videos you want to compress
      uris = list,
      isStreamable = false,
      appSpecificStorageConfiguration = AppSpecificStorageConfiguration(
        fileName,
        "original",
      ),
      configureWith = Configuration(
        // => set the compression quality here
        quality = VideoQuality.VERY_LOW,
        isMinBitrateCheckEnabled = false,
        disableAudio = false,
      ),
      listener = object : CompressionListener {

        override fun onProgress(index: Int, percent: Float) {
          handleProgress(index, percent)
        }

        override fun onStart(index: Int) {
          handleStart(index)
        }

        override fun onSuccess(index: Int, size: Long, path: String?) {
          // onSuccess and onFailure settle the promise.
          handleSuccess(index, size, path, this@SKVideoCompressor.promise)
        }

        override fun onFailure(index: Int, failureMessage: String) {
          handleFailure(index, failureMessage, this@SKVideoCompressor.promise)
        }

        override fun onCancelled(index: Int) {
          handleCancelled(index)
        }
      }
    )
  }

  companion object {
    /**
     * Only logs the progress; nothing is sent back to JavaScript.
     */
    fun handleProgress(index: Int, percent: Float) {
      println("SKVC: progress "+ index + ", " + percent)
    }
    fun handleStart(index: Int) {}
    fun handleSuccess(index: Int, size: Long, path: String?, promise: Promise) {
      // Expects a non-null output path from the library, and the !! throws otherwise.
      val outputPath = path!!
      val file = File(outputPath)
      val name = outputPath.substring(outputPath.lastIndexOf('/') + 1)
      val result: WritableMap = Arguments.createMap();
      result.putString("uri", outputPath)
      result.putString("name", name)
      // Byte length of the file on disk at that path, or 0 if no file is there.
      result.putDouble("size", file.length().toDouble())
      // extension is always "mp4", and cachedName always repeats name.
      result.putString("extension", "mp4")
      result.putString("cachedName", name)
      promise.resolve(result)
    }
    fun handleFailure(index: Int, failureMessage: String, promise: Promise) {
      promise.reject(FilesEmitterConstants.RESIZE_VIDEO_ERR_CODE, failureMessage)
    }
    fun handleCancelled(index: Int) {
      TODO("Not yet implemented")
    }
  }
}
