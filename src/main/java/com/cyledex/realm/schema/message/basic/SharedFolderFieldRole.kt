/*
 * Exposes SharedFolder.role, an integer, as a mutable property reference.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFolderFieldRole : MutablePropertyReference1Impl(SharedFolder::class.java, "role", "getRole()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFolder).role

    /**
     * Any Number works; 3L and 3.0 both store 3.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFolder).role = (value as Number).toInt()
    }
}
