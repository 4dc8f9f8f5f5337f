/*
 * Gives reflective get and set access to the chunk link of a FilePreview, casting the untyped
 * receiver and value.
 */
package com.cyledex.realm.schema.safe.basic

@Suppress("unchecked_cast", "USELESS_CAST", "UNCHECKED_CAST_TO_NARROWED_PRIMITIVE", "USELESS_CAST", "UNCHECKED_CAST_TO_EXTERNAL_INTERFACE", "UPPER_BOUND_VIOLATED_BASED_ON_JAVA_ANNOTATIONS")
private
object FilePreviewChunkProperty : kotlin.jvm.internal.MutablePropertyReference1Impl(FilePreview::class.java, "chunk", "getChunk()Lcom/cyledex/realm/schema/safe/basic/Chunk;", 0) {
    override fun get(receiver: Any?): kotlin.Any? {
        return (receiver as FilePreview).chunk
    }

    override fun set(receiver: Any?, value: kotlin.Any?) {
        (receiver as FilePreview).chunk = value as Chunk?
    }
}
