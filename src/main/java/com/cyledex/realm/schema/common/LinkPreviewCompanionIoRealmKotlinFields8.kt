/*
 * Exposes LinkPreview.imageWidth as a mutable property reference; its getter signature returns a
 * boxed Integer, so set accepts either an Int or null.
 */
package com.cyledex.realm.schema.common

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object LinkPreviewCompanionIoRealmKotlinFields8 : MutablePropertyReference1Impl(LinkPreview::class.java, "imageWidth", "getImageWidth()Ljava/lang/Integer;", 0) {
  override fun get(receiver: Any?): Any? = (receiver as LinkPreview).imageWidth
  override fun set(receiver: Any?, `value`: Any?) {
    (receiver as LinkPreview).imageWidth = value as Int?
  }
}
