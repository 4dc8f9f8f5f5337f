package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFileRoleProperty : MutablePropertyReference1Impl(
    SharedFile::class.java, "role", "getRole()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFile).role

    /**
     * Any Number is narrowed by toInt, so a Long outside the Int range wraps.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile).role = (value as Number).toInt()
    }
}
