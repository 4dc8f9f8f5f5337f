/*
 * Exposes the Boolean SharedFilePreview.isDownloadingFailed as a mutable property reference; get
 * boxes the Boolean, and set throws unless it is given a non-null Boolean.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DownloadingFailedField : MutablePropertyReference1Impl(SharedFilePreview::class.java, "isDownloadingFailed", "isDownloadingFailed()Z", 0) {
    override fun get(receiver: Any?): Any = (receiver as SharedFilePreview).isDownloadingFailed
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFilePreview).isDownloadingFailed = value as Boolean
    }
}
