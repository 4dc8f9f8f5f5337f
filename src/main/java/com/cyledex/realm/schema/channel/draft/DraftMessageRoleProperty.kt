/*
 * Mutable property reference for DraftMessage.role; set requires a non-null String, so a null
 * value fails the cast.
 */
package com.cyledex.realm.schema.channel.draft

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object DraftMessageRoleProperty : MutablePropertyReference1Impl(
    DraftMessage::class.java,
    "role",
    "getRole()Ljava/lang/String;",
    0,
) {
    override operator fun get(receiver: Any?): Any? =
        (receiver as DraftMessage).role

    override operator fun set(receiver: Any?, value: Any?) {
        (receiver as DraftMessage).role = value as String
    }
}
