/*
 * Exposes SharedFilePreview.cachedName as a mutable Kotlin property reference, reading and writing
 * it through casts of the untyped receiver and value arguments.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object CachedNameField : MutablePropertyReference1Impl(SharedFilePreview::class.java, "cachedName", "getCachedName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFilePreview).cachedName
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFilePreview).cachedName = value as String
    }
}
