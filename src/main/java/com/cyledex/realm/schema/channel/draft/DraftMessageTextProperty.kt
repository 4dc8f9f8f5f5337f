/*
 * Mutable property reference for DraftMessage.text; get returns the field as Any?, and set rejects
 * null or non-String values through its cast.
 */
package com.cyledex.realm.schema.channel.draft

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object DraftMessageTextProperty : MutablePropertyReference1Impl(
    DraftMessage::class.java,
    "text",
    "getText()Ljava/lang/String;",
    0,
) {
    override operator fun get(receiver: Any?): Any? =
        (receiver as DraftMessage).text

    override operator fun set(receiver: Any?, value: Any?) {
        (receiver as DraftMessage).text = value as String
    }
}
