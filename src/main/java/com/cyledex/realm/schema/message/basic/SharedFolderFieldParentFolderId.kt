/*
 * Exposes SharedFolder.parentFolderId, a string, as a mutable property reference.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFolderFieldParentFolderId : MutablePropertyReference1Impl(SharedFolder::class.java, "parentFolderId", "getParentFolderId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFolder).parentFolderId

    /**
     * Because of the non-null cast, this setter cannot clear the field by passing null.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFolder).parentFolderId = value as String
    }
}
