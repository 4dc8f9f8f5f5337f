/*
 * Wraps the nullable height of a FileOriginal in a single mutable property reference object; get
 * and set both cast the untyped receiver to FileOriginal.
 */
package com.cyledex.realm.schema.safe.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FileOriginalHeightProperty : MutablePropertyReference1Impl(FileOriginal::class.java,
    "height", "getHeight()Ljava/lang/Integer;", 0
) {
  override fun get(receiver: Any?): Int? = (receiver as FileOriginal).height

  /**
   * Null is stored as it is, and a non-null value that is not an Int throws ClassCastException.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as FileOriginal).height = value as Int?
  }
}
