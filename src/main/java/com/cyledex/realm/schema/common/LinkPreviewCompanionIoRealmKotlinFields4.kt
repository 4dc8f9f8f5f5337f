/*
 * Exposes LinkPreview.image as a mutable property reference whose get reads the string and whose
 * set casts the new value to a nullable String.
 */
package com.cyledex.realm.schema.common

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object LinkPreviewCompanionIoRealmKotlinFields4 : MutablePropertyReference1Impl(LinkPreview::class.java, "image", "getImage()Ljava/lang/String;", 0) {
  override fun get(receiver: Any?): Any? = (receiver as LinkPreview).image
  override fun set(receiver: Any?, `value`: Any?) {
    (receiver as LinkPreview).image = value as String?
  }
}
