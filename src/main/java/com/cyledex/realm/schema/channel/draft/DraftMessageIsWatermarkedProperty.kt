/*
 * Mutable property reference for the nullable DraftMessage.isWatermarked, which the signature
 * shows as a boxed java.lang.Boolean.
 */
package com.cyledex.realm.schema.channel.draft

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object DraftMessageIsWatermarkedProperty : MutablePropertyReference1Impl(
    DraftMessage::class.java,
    "isWatermarked",
    "isWatermarked()Ljava/lang/Boolean;",
    0,
) {
    override operator fun get(receiver: Any?): Any? =
        (receiver as DraftMessage).isWatermarked

    /**
     * Null passes this cast and is assigned.
     */
    override operator fun set(receiver: Any?, value: Any?) {
        (receiver as DraftMessage).isWatermarked = value as Boolean?
    }
}
