/*
 * Untyped access to Folder.role; set accepts any Number, so a Short or Long role value is
 * converted with toInt.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderRoleProperty : MutablePropertyReference1Impl(Folder::class.java, "role", "getRole()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Folder).role
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).role = (value as Number).toInt()
    }
}
