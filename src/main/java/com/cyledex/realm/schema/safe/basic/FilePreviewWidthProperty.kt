/*
 * Gives reflective get and set access to the width property of a FilePreview through casts of the
 * untyped receiver and value.
 */
package com.cyledex.realm.schema.safe.basic

@Suppress("unchecked_cast", "USELESS_CAST", "UNCHECKED_CAST_TO_NARROWED_PRIMITIVE", "USELESS_CAST", "UNCHECKED_CAST_TO_EXTERNAL_INTERFACE", "UPPER_BOUND_VIOLATED_BASED_ON_JAVA_ANNOTATIONS")
private
object FilePreviewWidthProperty : kotlin.jvm.internal.MutablePropertyReference1Impl(FilePreview::class.java, "width", "getWidth()I", 0) {
    override fun get(receiver: Any?): kotlin.Any? {
        return (receiver as FilePreview).width
    }

    override fun set(receiver: Any?, value: kotlin.Any?) {
        (receiver as FilePreview).width = (value as kotlin.Number).toInt()
    }
}
