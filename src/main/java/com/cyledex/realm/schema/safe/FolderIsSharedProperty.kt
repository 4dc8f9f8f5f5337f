/*
 * Property reference over Folder.isShared; set writes the cast Boolean straight to the Folder, and
 * null fails the cast.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderIsSharedProperty : MutablePropertyReference1Impl(Folder::class.java, "isShared", "isShared()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Folder).isShared
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).isShared = value as Boolean
    }
}
