/*
 * Exposes the non-null Boolean isShared of SharedFile as a mutable property reference, with getter
 * signature isShared()Z.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFileIsSharedProperty : MutablePropertyReference1Impl(
    SharedFile::class.java, "isShared", "isShared()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFile).isShared

    /**
     * Null fails the Boolean cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile).isShared = value as Boolean
    }
}
