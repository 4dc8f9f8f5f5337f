/*
 * Mutable property reference for DraftMessage.devicesWithAttachmentsCount; get and set cast the
 * receiver to DraftMessage.
 */
package com.cyledex.realm.schema.channel.draft

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object DraftMessageDevicesWithAttachmentsCountProperty :
    MutablePropertyReference1Impl(
        DraftMessage::class.java,
        "devicesWithAttachmentsCount",
        "getDevicesWithAttachmentsCount()I",
        0,
    ) {
    override operator fun get(receiver: Any?): Any? =
        (receiver as DraftMessage).devicesWithAttachmentsCount

    /**
     * Any Number is narrowed with toInt, so 7L stores 7 and 2.9 stores 2.
     */
    override operator fun set(
        receiver: Any?,
        value: Any?,
    ) {
        (receiver as DraftMessage).devicesWithAttachmentsCount = (value as Number).toInt()
    }
}
