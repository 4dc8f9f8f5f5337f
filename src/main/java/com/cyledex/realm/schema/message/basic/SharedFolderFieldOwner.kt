/*
 * Exposes SharedFolder.owner as a mutable property reference with direct string get and set.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFolderFieldOwner : MutablePropertyReference1Impl(SharedFolder::class.java, "owner", "getOwner()Ljava/lang/String;", 0) {
    /**
     * A receiver that is not a SharedFolder throws ClassCastException.
     */
    override fun get(receiver: Any?): Any? = (receiver as SharedFolder).owner

    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFolder).owner = value as String
    }
}
