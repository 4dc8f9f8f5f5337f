/*
 * Exposes LinkPreview.descriptionField as a mutable property reference; get and set cast the
 * receiver to LinkPreview, so any other receiver throws ClassCastException, and set accepts null.
 */
package com.cyledex.realm.schema.common

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object LinkPreviewCompanionIoRealmKotlinFields10 : MutablePropertyReference1Impl(LinkPreview::class.java, "descriptionField", "getDescriptionField()Ljava/lang/String;", 0) {
  override fun get(receiver: Any?): Any? = (receiver as LinkPreview).descriptionField
  override fun set(receiver: Any?, `value`: Any?) {
    (receiver as LinkPreview).descriptionField = value as String?
  }
}
