/*
 * Exposes SharedFolder._id as a mutable property reference; SharedFolderPrimaryKey targets the
 * same property.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFolderFieldId : MutablePropertyReference1Impl(SharedFolder::class.java, "_id", "get_id()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFolder)._id

    /**
     * Only a non-null String is accepted here.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFolder)._id = value as String
    }
}
