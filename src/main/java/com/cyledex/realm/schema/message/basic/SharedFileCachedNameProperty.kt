/*
 * Exposes SharedFile.cachedName as a Kotlin mutable property reference. Both get and set cast the
 * untyped receiver to SharedFile first.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFileCachedNameProperty : MutablePropertyReference1Impl(
    SharedFile::class.java, "cachedName",
    "getCachedName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFile).cachedName

    /**
     * A null or non-String value fails the cast and throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile).cachedName = value as String
    }
}
