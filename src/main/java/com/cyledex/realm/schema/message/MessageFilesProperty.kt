package com.cyledex.realm.schema.message

import com.cyledex.realm.schema.message.basic.SharedFile
import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MessageFilesProperty : MutablePropertyReference1Impl(Message::class.java, "files", "getFiles()Lio/realm/kotlin/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message).files

    /**
     * Only RealmList is checked; the SharedFile element type is erased, so wrong elements
     * fail later when read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).files = value as RealmList<SharedFile>
    }
}
