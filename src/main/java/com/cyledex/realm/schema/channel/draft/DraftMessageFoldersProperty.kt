package com.cyledex.realm.schema.channel.draft

import com.cyledex.realm.schema.message.basic.SharedFolder
import io.realm.kotlin.types.RealmList

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object DraftMessageFoldersProperty : MutablePropertyReference1Impl(
    DraftMessage::class.java,
    "folders",
    "getFolders()Lio/realm/kotlin/types/RealmList;",
    0,
) {
    override operator fun get(receiver: Any?): Any? =
        (receiver as DraftMessage).folders

    /**
     * Any RealmList passes this unchecked cast; elements are only checked when they are later used
     * as SharedFolder.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun set(receiver: Any?, value: Any?) {
        (receiver as DraftMessage).folders = value as RealmList<SharedFolder>
    }
}
