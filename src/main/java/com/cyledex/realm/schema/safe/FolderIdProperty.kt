/*
 * Property reference over Folder._id; set needs a non-null String, so a null value fails the cast
 * instead of clearing the id.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderIdProperty: MutablePropertyReference1Impl(Folder::class.java, "_id", "get_id()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Folder)._id
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder)._id = value as String
    }
}
