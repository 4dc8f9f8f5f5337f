/*
 * Exposes SharedFolder.externalLinkId, a string, as a mutable property reference with direct get
 * and set.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFolderFieldExternalLinkId : MutablePropertyReference1Impl(SharedFolder::class.java, "externalLinkId", "getExternalLinkId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFolder).externalLinkId

    /**
     * A null value fails the non-null String cast and throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFolder).externalLinkId = value as String
    }
}
