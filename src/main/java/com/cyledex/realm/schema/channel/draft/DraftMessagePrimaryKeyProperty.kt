/*
 * Mutable property reference for DraftMessage._id, with the same name and signature as
 * DraftMessageIdProperty, so both read and write one field.
 */
package com.cyledex.realm.schema.channel.draft

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object DraftMessagePrimaryKeyProperty : MutablePropertyReference1Impl(
    DraftMessage::class.java,
    "_id",
    "get_id()Ljava/lang/String;",
    0,
) {
    override operator fun get(receiver: Any?): Any? =
        (receiver as DraftMessage)._id

    override operator fun set(receiver: Any?, value: Any?) {
        (receiver as DraftMessage)._id = value as String
    }
}
