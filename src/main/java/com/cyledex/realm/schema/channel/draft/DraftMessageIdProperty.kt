/*
 * Mutable property reference for DraftMessage._id; get and set cast the receiver to DraftMessage.
 */
package com.cyledex.realm.schema.channel.draft

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object DraftMessageIdProperty : MutablePropertyReference1Impl(
    DraftMessage::class.java,
    "_id",
    "get_id()Ljava/lang/String;",
    0,
) {
    override operator fun get(receiver: Any?): Any? =
        (receiver as DraftMessage)._id

    /**
     * A null or non-String value fails the cast before anything is written.
     */
    override operator fun set(receiver: Any?, value: Any?) {
        (receiver as DraftMessage)._id = value as String
    }
}
