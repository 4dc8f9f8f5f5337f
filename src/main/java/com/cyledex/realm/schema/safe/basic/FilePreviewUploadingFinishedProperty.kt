/*
 * Gives reflective get and set access to the uploadingFinished flag of a FilePreview; get returns
 * the Boolean boxed as Any.
 */
package com.cyledex.realm.schema.safe.basic

@Suppress("unchecked_cast", "USELESS_CAST", "UNCHECKED_CAST_TO_NARROWED_PRIMITIVE", "USELESS_CAST", "UNCHECKED_CAST_TO_EXTERNAL_INTERFACE", "UPPER_BOUND_VIOLATED_BASED_ON_JAVA_ANNOTATIONS")
private
object FilePreviewUploadingFinishedProperty : kotlin.jvm.internal.MutablePropertyReference1Impl(FilePreview::class.java, "uploadingFinished", "getUploadingFinished()Z", 0) {
    override fun get(receiver: Any?): kotlin.Any? {
        return (receiver as FilePreview).uploadingFinished
    }

    override fun set(receiver: Any?, value: kotlin.Any?) {
        (receiver as FilePreview).uploadingFinished = value as kotlin.Boolean
    }
}
