// Stand-in for LightCompressor 1.2.3 (com.abedelazizshe.lightcompressorlibrary): the library is not
// served, and its work (MediaCodec video re-encoding) needs Android-only codecs. Written from this
// project's call site (SKVideoCompressor.kt), members called only.
package com.abedelazizshe.lightcompressorlibrary.config

/**
 * Output in app-specific storage: <filesDir>/<subFolderName>/<videoName>, ".mp4" added when the name
 * does not contain "mp4". A null subFolderName writes into filesDir itself.
 */
data class AppSpecificStorageConfiguration(
    var videoName: String,
    var subFolderName: String? = null,
)
