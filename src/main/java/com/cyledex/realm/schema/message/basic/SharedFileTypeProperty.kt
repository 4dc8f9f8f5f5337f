/*
 * Exposes the type field of a SharedFile, a String, as a mutable property reference keyed by
 * getType.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFileTypeProperty : MutablePropertyReference1Impl(
    SharedFile::class.java, "type",
    "getType()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFile).type

    /**
     * A null or non-String value fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile).type = value as String
    }
}
