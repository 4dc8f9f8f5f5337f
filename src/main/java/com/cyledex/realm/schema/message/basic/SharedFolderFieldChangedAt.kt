/*
 * Exposes SharedFolder.changedAt as a mutable property reference with direct get and set, without
 * reflection.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFolderFieldChangedAt : MutablePropertyReference1Impl(SharedFolder::class.java, "changedAt", "getChangedAt()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFolder).changedAt

    /**
     * Any Number is narrowed with toInt, so 7L stores 7.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFolder).changedAt = (value as Number).toInt()
    }
}
