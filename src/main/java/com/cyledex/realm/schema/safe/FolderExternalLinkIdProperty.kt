/*
 * Property reference over Folder.externalLinkId; set casts to String?, so passing null stores null
 * rather than failing.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderExternalLinkIdProperty : MutablePropertyReference1Impl(Folder::class.java, "externalLinkId", "getExternalLinkId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Folder).externalLinkId
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).externalLinkId = value as String?
    }
}
