// Stand-in for LightCompressor 1.2.3 (com.abedelazizshe.lightcompressorlibrary): the library is not
// served, and its work (MediaCodec video re-encoding) needs Android-only codecs. Written from this
// project's call site (SKVideoCompressor.kt), members called only.
package com.abedelazizshe.lightcompressorlibrary.config

import com.abedelazizshe.lightcompressorlibrary.VideoQuality

/** Encoder settings; the stand-in does not re-encode, so they change nothing in its output. */
data class Configuration(
    var quality: VideoQuality,
    var isMinBitrateCheckEnabled: Boolean,
    var disableAudio: Boolean,
)
