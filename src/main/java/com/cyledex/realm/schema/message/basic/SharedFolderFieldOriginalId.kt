/*
 * Exposes SharedFolder.originalId, a string, as a mutable property reference.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFolderFieldOriginalId : MutablePropertyReference1Impl(SharedFolder::class.java, "originalId", "getOriginalId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFolder).originalId

    /**
     * Requires a non-null String value; anything else throws on the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFolder).originalId = value as String
    }
}
