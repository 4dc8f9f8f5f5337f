/*
 * A property reference that reads and writes the isDownloading flag on a SharedFile by casting the
 * untyped receiver.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFileIsDownloadingProperty : MutablePropertyReference1Impl(
    SharedFile::class.java, "isDownloading", "isDownloading()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFile).isDownloading

    /**
     * A null or non-Boolean value fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile).isDownloading = value as Boolean
    }
}
