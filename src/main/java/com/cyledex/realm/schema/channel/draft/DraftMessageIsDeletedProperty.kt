/*
 * Mutable property reference for DraftMessage.isDeleted, whose JVM getter is isDeleted rather than
 * getIsDeleted, as the signature string shows.
 */
package com.cyledex.realm.schema.channel.draft

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object DraftMessageIsDeletedProperty : MutablePropertyReference1Impl(
    DraftMessage::class.java,
    "isDeleted",
    "isDeleted()Z",
    0,
) {
    override operator fun get(receiver: Any?): Any? =
        (receiver as DraftMessage).isDeleted

    override operator fun set(receiver: Any?, value: Any?) {
        (receiver as DraftMessage).isDeleted = value as Boolean
    }
}
