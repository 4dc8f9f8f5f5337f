/*
 * Exposes LinkPreview.twitterLabels as a mutable property reference; because of erasure, set's
 * cast to RealmList<String> checks only the list type and not its elements, and it rejects null.
 */
package com.cyledex.realm.schema.common

import io.realm.kotlin.types.RealmList

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object LinkPreviewCompanionIoRealmKotlinFields3 : MutablePropertyReference1Impl(LinkPreview::class.java, "twitterLabels", "getTwitterLabels()Lio/realm/kotlin/types/RealmList;", 0) {
  override fun get(receiver: Any?): Any? = (receiver as LinkPreview).twitterLabels
  @Suppress("UNCHECKED_CAST")
  override fun set(receiver: Any?, `value`: Any?) {
    (receiver as LinkPreview).twitterLabels = value as RealmList<String>
  }
}
