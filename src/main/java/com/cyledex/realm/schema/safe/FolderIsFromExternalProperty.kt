/*
 * Untyped access to Folder.isFromExternal; a receiver that is not a Folder or a value that is not
 * a Boolean fails its cast.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderIsFromExternalProperty : MutablePropertyReference1Impl(Folder::class.java, "isFromExternal", "isFromExternal()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Folder).isFromExternal
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).isFromExternal = value as Boolean
    }
}
