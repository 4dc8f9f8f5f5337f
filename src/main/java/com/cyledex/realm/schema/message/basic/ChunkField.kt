/*
 * Exposes SharedFilePreview.chunk as a mutable property reference over untyped arguments; set
 * casts to the nullable Chunk?, so passing null stores null rather than throwing.
 */
package com.cyledex.realm.schema.message.basic

import com.cyledex.realm.schema.safe.basic.Chunk
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ChunkField : MutablePropertyReference1Impl(SharedFilePreview::class.java, "chunk", "getChunk()Lcom/cyledex/realm/schema/safe/basic/Chunk;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFilePreview).chunk
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFilePreview).chunk = value as Chunk?
    }
}
