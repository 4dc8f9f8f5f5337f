/*
 * Property reference over Folder.type, which is a String here; set rejects null and non-String
 * values with a failed cast.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderTypeProperty : MutablePropertyReference1Impl(Folder::class.java, "type", "getType()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Folder).type
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).type = value as String
    }
}
