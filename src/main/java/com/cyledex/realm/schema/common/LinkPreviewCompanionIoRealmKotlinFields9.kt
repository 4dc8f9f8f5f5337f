/*
 * Exposes LinkPreview.imageHeight as a mutable property reference; get returns a boxed Int that
 * may be null, and set casts the value to Int?.
 */
package com.cyledex.realm.schema.common

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object LinkPreviewCompanionIoRealmKotlinFields9 : MutablePropertyReference1Impl(LinkPreview::class.java, "imageHeight", "getImageHeight()Ljava/lang/Integer;", 0) {
  override fun get(receiver: Any?): Any? = (receiver as LinkPreview).imageHeight
  override fun set(receiver: Any?, `value`: Any?) {
    (receiver as LinkPreview).imageHeight = value as Int?
  }
}
