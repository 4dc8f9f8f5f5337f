/*
 * Exposes LinkPreview.siteName as a mutable property reference; both accessors cast the receiver
 * to LinkPreview, and set writes a nullable String.
 */
package com.cyledex.realm.schema.common

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object LinkPreviewCompanionIoRealmKotlinFields7 : MutablePropertyReference1Impl(LinkPreview::class.java, "siteName", "getSiteName()Ljava/lang/String;", 0) {
  override fun get(receiver: Any?): Any? = (receiver as LinkPreview).siteName
  override fun set(receiver: Any?, `value`: Any?) {
    (receiver as LinkPreview).siteName = value as String?
  }
}
