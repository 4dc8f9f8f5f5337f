/*
 * Mutable property reference for DraftMessage.files, reading and writing the list through a
 * DraftMessage cast of the receiver.
 */
package com.cyledex.realm.schema.channel.draft

import io.realm.kotlin.types.RealmList

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object DraftMessageFilesProperty : MutablePropertyReference1Impl(
    DraftMessage::class.java,
    "files",
    "getFiles()Lio/realm/kotlin/types/RealmList;",
    0,
) {
    override operator fun get(receiver: Any?): Any? =
        (receiver as DraftMessage).files

    /**
     * The cast checks only that the value is a RealmList, not its element type.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun set(receiver: Any?, value: Any?) {
        (receiver as DraftMessage).files = value as RealmList<DraftMessageFile>
    }
}
