/*
 * Property reference over Folder.linkId; set needs a non-null String and fails the cast on null.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderLinkIdProperty : MutablePropertyReference1Impl(Folder::class.java, "linkId", "getLinkId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Folder).linkId
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).linkId = value as String
    }
}
