/*
 * Exposes the Boolean SharedFilePreview.uploadingFinished as a mutable property reference; get
 * boxes the Boolean, and set throws unless given a non-null Boolean.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UploadingFinishedField : MutablePropertyReference1Impl(SharedFilePreview::class.java, "uploadingFinished", "getUploadingFinished()Z", 0) {
    override fun get(receiver: Any?): Any = (receiver as SharedFilePreview).uploadingFinished
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFilePreview).uploadingFinished = value as Boolean
    }
}
