/*
 * Exposes SharedFolder._id as the primary-key property reference, matching SharedFolderFieldId in
 * name, descriptor, get and set.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFolderPrimaryKey : MutablePropertyReference1Impl(SharedFolder::class.java, "_id", "get_id()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFolder)._id

    /**
     * Requires a non-null String.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFolder)._id = value as String
    }
}
