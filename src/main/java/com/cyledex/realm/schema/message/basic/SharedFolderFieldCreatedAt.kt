/*
 * Exposes SharedFolder.createdAt as a mutable property reference whose get and set cast the
 * receiver directly.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFolderFieldCreatedAt : MutablePropertyReference1Impl(SharedFolder::class.java, "createdAt", "getCreatedAt()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFolder).createdAt

    /**
     * A Long beyond the Int range keeps only its low 32 bits.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFolder).createdAt = (value as Number).toInt()
    }
}
