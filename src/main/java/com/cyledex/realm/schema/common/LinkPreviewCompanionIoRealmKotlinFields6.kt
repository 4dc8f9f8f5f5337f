/*
 * Exposes LinkPreview.favicon as a mutable property reference with a String getter signature; set
 * accepts null, and any non-String value throws ClassCastException.
 */
package com.cyledex.realm.schema.common

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object LinkPreviewCompanionIoRealmKotlinFields6 : MutablePropertyReference1Impl(LinkPreview::class.java, "favicon", "getFavicon()Ljava/lang/String;", 0) {
  override fun get(receiver: Any?): Any? = (receiver as LinkPreview).favicon
  override fun set(receiver: Any?, `value`: Any?) {
    (receiver as LinkPreview).favicon = value as String?
  }
}
