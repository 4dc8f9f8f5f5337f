/*
 * Exposes SharedFolder.isMadeOffline as a mutable property reference with direct boolean get and
 * set.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFolderFieldMadeOffline : MutablePropertyReference1Impl(SharedFolder::class.java, "isMadeOffline", "isMadeOffline()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFolder).isMadeOffline

    /**
     * Non-Boolean values, including null, make the cast throw.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFolder).isMadeOffline = (value as Boolean)
    }
}
