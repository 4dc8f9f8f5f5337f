// Stand-in for LightCompressor 1.2.3 (com.abedelazizshe.lightcompressorlibrary): the library is not
// served, and its work (MediaCodec video re-encoding) needs Android-only codecs. Written from this
// project's call site (SKVideoCompressor.kt), members called only.
package com.abedelazizshe.lightcompressorlibrary

/** The compression quality; the stand-in copies the video as it is, whatever the quality. */
enum class VideoQuality {
    VERY_LOW,
}
