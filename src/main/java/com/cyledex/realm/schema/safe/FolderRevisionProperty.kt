/*
 * Reads and writes the Int revision of a Folder reflectively; set narrows any Number with toInt,
 * so a Double 2.9 stores 2.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderRevisionProperty :
    MutablePropertyReference1Impl(Folder::class.java, "revision", "getRevision()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Folder).revision
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).revision = (value as Number).toInt()
    }
}
