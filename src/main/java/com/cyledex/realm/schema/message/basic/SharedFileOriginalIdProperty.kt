/*
 * A mutable property reference for SharedFile.originalId. Get returns the string, and set writes
 * it after casting both receiver and value.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFileOriginalIdProperty : MutablePropertyReference1Impl(
    SharedFile::class.java, "originalId",
    "getOriginalId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFile).originalId

    /**
     * A null or non-String value fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile).originalId = value as String
    }
}
