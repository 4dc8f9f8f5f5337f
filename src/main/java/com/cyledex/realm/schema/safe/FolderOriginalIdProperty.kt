/*
 * Property reference over Folder.originalId, declared with the getter signature
 * getOriginalId()Ljava/lang/String;, and set fails the cast on null.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderOriginalIdProperty : MutablePropertyReference1Impl(Folder::class.java, "originalId", "getOriginalId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Folder).originalId
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).originalId = value as String
    }
}
