/*
 * Gives reflective get and set access to the isDownloadingFailed flag of a FilePreview; get
 * returns the Boolean boxed as Any.
 */
package com.cyledex.realm.schema.safe.basic

@Suppress("unchecked_cast", "USELESS_CAST", "UNCHECKED_CAST_TO_NARROWED_PRIMITIVE", "USELESS_CAST", "UNCHECKED_CAST_TO_EXTERNAL_INTERFACE", "UPPER_BOUND_VIOLATED_BASED_ON_JAVA_ANNOTATIONS")
private
object FilePreviewDownloadingFailedProperty : kotlin.jvm.internal.MutablePropertyReference1Impl(FilePreview::class.java, "isDownloadingFailed", "isDownloadingFailed()Z", 0) {
    override fun get(receiver: Any?): kotlin.Any? {
        return (receiver as FilePreview).isDownloadingFailed
    }

    override fun set(receiver: Any?, value: kotlin.Any?) {
        (receiver as FilePreview).isDownloadingFailed = value as kotlin.Boolean
    }
}
