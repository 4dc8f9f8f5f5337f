/*
 * Exposes SharedFolder.unsharedBy, a string, as a mutable property reference.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFolderFieldUnsharedBy : MutablePropertyReference1Impl(SharedFolder::class.java, "unsharedBy", "getUnsharedBy()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFolder).unsharedBy

    /**
     * Null is rejected by the String cast and throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFolder).unsharedBy = value as String
    }
}
