/*
 * Exposes SharedFolder.externalLinkAvailability, an integer, as a mutable property reference with
 * direct get and set.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFolderFieldExternalLinkAvailability : MutablePropertyReference1Impl(SharedFolder::class.java, "externalLinkAvailability", "getExternalLinkAvailability()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFolder).externalLinkAvailability

    /**
     * Any Number is accepted and narrowed, so a Double of 2.9 stores 2.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFolder).externalLinkAvailability = (value as Number).toInt()
    }
}
