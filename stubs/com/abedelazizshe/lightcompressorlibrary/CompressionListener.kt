// Stand-in for LightCompressor 1.2.3 (com.abedelazizshe.lightcompressorlibrary): the library is not
// served, and its work (MediaCodec video re-encoding) needs Android-only codecs. Written from this
// project's call site (SKVideoCompressor.kt), members called only.
package com.abedelazizshe.lightcompressorlibrary

/** Callbacks for each video of a VideoCompressor.start call; index is its place in the uris list. */
interface CompressionListener {
    fun onStart(index: Int)

    /** size is the output file's length in bytes, path its absolute path. */
    fun onSuccess(index: Int, size: Long, path: String?)

    fun onFailure(index: Int, failureMessage: String)

    /** percent runs from 0 to 100. */
    fun onProgress(index: Int, percent: Float)

    fun onCancelled(index: Int)
}
