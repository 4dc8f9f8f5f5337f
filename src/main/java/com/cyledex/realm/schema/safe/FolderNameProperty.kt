/*
 * Property reference over Folder.name; set requires a non-null String, and null or another type
 * fails the cast.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderNameProperty : MutablePropertyReference1Impl(Folder::class.java, "name", "getName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Folder).name
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).name = value as String
    }
}
