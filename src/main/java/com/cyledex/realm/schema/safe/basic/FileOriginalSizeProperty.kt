/*
 * Wraps the nullable size of a FileOriginal in a single mutable property reference object; get and
 * set both cast the untyped receiver to FileOriginal.
 */
package com.cyledex.realm.schema.safe.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FileOriginalSizeProperty : MutablePropertyReference1Impl(FileOriginal::class.java,
    "size", "getSize()Ljava/lang/Integer;", 0
) {
  override fun get(receiver: Any?): Int? = (receiver as FileOriginal).size

  /**
   * Null is stored as it is, and a non-null value that is not an Int throws ClassCastException.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as FileOriginal).size = value as Int?
  }
}
