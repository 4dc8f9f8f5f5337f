/*
 * Lets callers read and replace the chunks list of a FileOriginal through a single mutable
 * property reference object, which casts the untyped receiver on each call.
 */
package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * When set casts to RealmList, the Chunk element type cannot be checked at runtime, so that cast
 * warning is suppressed.
 */
@Suppress("UNCHECKED_CAST")
internal object FileOriginalChunksProperty : MutablePropertyReference1Impl(FileOriginal::class.java,
    "chunks", "getChunks()Lio/realm/kotlin/types/RealmList;", 0
) {
  override fun get(receiver: Any?): RealmList<Chunk> = (receiver as FileOriginal).chunks

  /**
   * A receiver that is not a FileOriginal, or a value that is not a RealmList, throws
   * ClassCastException.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as FileOriginal).chunks = value as RealmList<Chunk>
  }
}
