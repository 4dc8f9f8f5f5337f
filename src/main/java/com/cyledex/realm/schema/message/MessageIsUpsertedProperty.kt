/*
 * Mutable property reference for Message.isUpserted, a primitive boolean; null or non-Boolean
 * values passed to set throw instead of being converted.
 */
package com.cyledex.realm.schema.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MessageIsUpsertedProperty : MutablePropertyReference1Impl(Message::class.java, "isUpserted", "isUpserted()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message).isUpserted

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).isUpserted = value as Boolean
    }
}
