/*
 * Reads and writes the Int createdAt of a Folder reflectively; set accepts any Number and narrows
 * it with toInt, so 7L stores 7.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderCreatedAtProperty :
    MutablePropertyReference1Impl(Folder::class.java, "createdAt", "getCreatedAt()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Folder).createdAt
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).createdAt = (value as Number).toInt()
    }
}
