/*
 * Reads and writes Folder.owner through a mutable property reference; any value other than a
 * non-null String fails in set.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderOwnerProperty : MutablePropertyReference1Impl(Folder::class.java, "owner", "getOwner()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Folder).owner
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).owner = value as String
    }
}
