/*
 * Shared strings for the file-resize bridge: error codes, the rejection message template and the
 * keys read from the option map.
 */
package com.cyledex.reactModules.filesEmitter

object FilesEmitterConstants {
    const val NO_ARG_ERR_CODE = "missing argument error"
    /**
     * Filled with the key name by String.format, giving for example "path is required".
     */
    const val NO_ARG_ERR_FORMAT_MSG = "%s is required"

    const val PATH_KEY = "path"
    const val WIDTH_KEY = "width"
    const val HEIGHT_KEY = "height"
    const val NEW_FILE_PATH_KEY = "newFilePath"
    const val IS_THUMBNAIL_KEY = "isThumbnail"
    const val QUALITY_KEY = "quality"

    const val RESIZE_VIDEO_ERR_CODE = "resizeVideo(): error"
    const val RESIZE_IMAGE_ERR_CODE = "resizeImage(): error"
}
