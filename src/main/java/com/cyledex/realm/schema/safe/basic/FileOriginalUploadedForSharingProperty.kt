/*
 * Wraps the non-null uploadedForSharing flag of a FileOriginal in a single mutable property
 * reference object, casting the untyped receiver on each get and set.
 */
package com.cyledex.realm.schema.safe.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FileOriginalUploadedForSharingProperty : MutablePropertyReference1Impl(
    FileOriginal::class.java, "uploadedForSharing",
    "getUploadedForSharing()Z", 0
) {
  override fun get(receiver: Any?): Boolean = (receiver as FileOriginal).uploadedForSharing

  /**
   * Casting null to the non-null Boolean throws, so this setter cannot clear the flag.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as FileOriginal).uploadedForSharing = value as Boolean
  }
}
