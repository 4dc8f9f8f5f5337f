/*
 * Exposes SharedFolder.name as a mutable property reference using the getName() descriptor.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFolderFieldName : MutablePropertyReference1Impl(SharedFolder::class.java, "name", "getName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFolder).name

    /**
     * Null cannot be stored through this setter; the String cast throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFolder).name = value as String
    }
}
