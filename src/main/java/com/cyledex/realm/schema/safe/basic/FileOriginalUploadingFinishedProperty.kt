/*
 * Wraps the non-null uploadingFinished flag of a FileOriginal in a single mutable property
 * reference object, casting the untyped receiver on each get and set.
 */
package com.cyledex.realm.schema.safe.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FileOriginalUploadingFinishedProperty : MutablePropertyReference1Impl(
    FileOriginal::class.java, "uploadingFinished", "getUploadingFinished()Z",
    0
) {
  override fun get(receiver: Any?): Boolean = (receiver as FileOriginal).uploadingFinished

  /**
   * Casting null to the non-null Boolean throws, so this setter cannot clear the flag.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as FileOriginal).uploadingFinished = value as Boolean
  }
}
