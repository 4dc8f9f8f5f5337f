/*
 * Mutable property reference for DraftMessage.revision, an Int in the signature.
 */
package com.cyledex.realm.schema.channel.draft

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object DraftMessageRevisionProperty : MutablePropertyReference1Impl(
    DraftMessage::class.java,
    "revision",
    "getRevision()I",
    0,
) {
    override operator fun get(receiver: Any?): Any? =
        (receiver as DraftMessage).revision

    /**
     * Any Number is narrowed with toInt, so 3L stores 3.
     */
    override operator fun set(receiver: Any?, value: Any?) {
        (receiver as DraftMessage).revision = (value as Number).toInt()
    }
}
