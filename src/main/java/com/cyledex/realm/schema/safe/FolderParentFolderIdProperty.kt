/*
 * Property reference over Folder.parentFolderId; because set casts to non-null String, null fails
 * the cast rather than clearing the field.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderParentFolderIdProperty : MutablePropertyReference1Impl(Folder::class.java, "parentFolderId", "getParentFolderId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Folder).parentFolderId
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).parentFolderId = value as String
    }
}
