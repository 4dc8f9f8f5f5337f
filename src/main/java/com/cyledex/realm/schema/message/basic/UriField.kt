/*
 * Exposes SharedFilePreview.uri as a mutable property reference; set casts to a non-null String,
 * so null throws.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UriField : MutablePropertyReference1Impl(SharedFilePreview::class.java, "uri", "getUri()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFilePreview).uri
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFilePreview).uri = value as String
    }
}
