/*
 * Exposes LinkPreview.closed as a mutable property reference; set casts the value to a non-null
 * Boolean, so passing null fails instead of clearing the flag.
 */
package com.cyledex.realm.schema.common

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object LinkPreviewCompanionIoRealmKotlinFields2 : MutablePropertyReference1Impl(LinkPreview::class.java, "closed", "getClosed()Z", 0) {
  override fun get(receiver: Any?): Any? = (receiver as LinkPreview).closed
  override fun set(receiver: Any?, `value`: Any?) {
    (receiver as LinkPreview).closed = value as Boolean
  }
}
