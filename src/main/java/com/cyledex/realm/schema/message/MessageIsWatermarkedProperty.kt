package com.cyledex.realm.schema.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property-reference object for Message.isWatermarked, whose getter signature returns boxed
 * java.lang.Boolean, matching a nullable field.
 */
internal object MessageIsWatermarkedProperty : MutablePropertyReference1Impl(Message::class.java, "isWatermarked", "isWatermarked()Ljava/lang/Boolean;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message).isWatermarked

    /**
     * Null is accepted here and stored, unlike the primitive flag properties.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).isWatermarked = value as Boolean?
    }
}
