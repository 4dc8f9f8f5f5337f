/*
 * Exposes SharedFolder.type, a string, as a mutable property reference.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFolderFieldType : MutablePropertyReference1Impl(SharedFolder::class.java, "type", "getType()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFolder).type

    /**
     * A null or non-String value makes the cast throw.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFolder).type = value as String
    }
}
