/*
 * Exposes Message.folders as a mutable property reference; get and set cast the receiver to
 * Message, and set throws on a null value and checks only that the value is a RealmList, not its
 * element type.
 */
package com.cyledex.realm.schema.message

import com.cyledex.realm.schema.message.basic.SharedFolder
import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

object MessageFoldersProperty : MutablePropertyReference1Impl(Message::class.java, "folders", "getFolders()Lio/realm/kotlin/types/RealmList;", 0) {
    override fun get(receiver: Any?) = (receiver as Message).folders

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).folders = value as RealmList<SharedFolder>
    }
}
