/*
 * Exposes LinkPreview.title as a mutable property reference; get returns the title, and set stores
 * any String or null after casting the receiver to LinkPreview.
 */
package com.cyledex.realm.schema.common

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object LinkPreviewCompanionIoRealmKotlinFields5 : MutablePropertyReference1Impl(LinkPreview::class.java, "title", "getTitle()Ljava/lang/String;", 0) {
  override fun get(receiver: Any?): Any? = (receiver as LinkPreview).title
  override fun set(receiver: Any?, `value`: Any?) {
    (receiver as LinkPreview).title = value as String?
  }
}
