/*
 * Reads and writes Folder.changedAt through a mutable property reference on a Folder receiver.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderChangedAtProperty : MutablePropertyReference1Impl(Folder::class.java, "changedAt", "getChangedAt()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Folder).changedAt
    /**
     * Any Number is accepted, so 7L is stored as 7 via toInt.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).changedAt = (value as Number).toInt()
    }
}
