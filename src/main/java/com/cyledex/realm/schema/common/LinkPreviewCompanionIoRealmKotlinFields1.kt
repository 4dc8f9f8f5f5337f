/*
 * Exposes LinkPreview.url as a mutable property reference whose get reads it and whose set writes
 * a nullable UrlParsed, both casting the receiver to LinkPreview.
 */
package com.cyledex.realm.schema.common

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object LinkPreviewCompanionIoRealmKotlinFields1 : MutablePropertyReference1Impl(LinkPreview::class.java, "url", "getUrl()Lcom/cyledex/realm/schema/common/UrlParsed;", 0) {
  override fun get(receiver: Any?): Any? = (receiver as LinkPreview).url
  override fun set(receiver: Any?, `value`: Any?) {
    (receiver as LinkPreview).url = value as UrlParsed?
  }
}
