/*
 * Exposes SharedFolder.isShared as a mutable property reference using the isShared()Z getter
 * descriptor.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFolderFieldShared : MutablePropertyReference1Impl(SharedFolder::class.java, "isShared", "isShared()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFolder).isShared

    /**
     * The value must be a non-null Boolean.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFolder).isShared = (value as Boolean)
    }
}
