/*
 * Exposes SharedFilePreview.chunkId as a mutable property reference over untyped arguments; set
 * casts to a non-null String, so a null value throws.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ChunkIdField : MutablePropertyReference1Impl(SharedFilePreview::class.java, "chunkId", "getChunkId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFilePreview).chunkId
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFilePreview).chunkId = value as String
    }
}
