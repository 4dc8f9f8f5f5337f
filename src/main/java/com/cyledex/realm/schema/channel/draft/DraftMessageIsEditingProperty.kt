/*
 * Mutable property reference for DraftMessage.isEditing; set requires a non-null Boolean, so a
 * null value fails the cast.
 */
package com.cyledex.realm.schema.channel.draft

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object DraftMessageIsEditingProperty : MutablePropertyReference1Impl(
    DraftMessage::class.java,
    "isEditing",
    "isEditing()Z",
    0,
) {
    override operator fun get(receiver: Any?): Any? =
        (receiver as DraftMessage).isEditing

    override operator fun set(receiver: Any?, value: Any?) {
        (receiver as DraftMessage).isEditing = value as Boolean
    }
}
