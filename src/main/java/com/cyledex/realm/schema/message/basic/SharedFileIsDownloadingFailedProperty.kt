/*
 * A reflective read-write handle on SharedFile.isDownloadingFailed, a non-null Boolean whose JVM
 * getter keeps the is name.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFileIsDownloadingFailedProperty : MutablePropertyReference1Impl(
    SharedFile::class.java, "isDownloadingFailed", "isDownloadingFailed()Z", 0
) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFile).isDownloadingFailed

    /**
     * Null fails this non-null Boolean cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile).isDownloadingFailed = value as Boolean
    }
}
