/*
 * Reads and writes the String _id of a Folder reflectively; both methods cast, so a non-Folder
 * receiver or a non-String value throws.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderIdProperty :
    MutablePropertyReference1Impl(Folder::class.java, "_id", "get_id()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Folder)._id
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder)._id = value as String
    }
}
