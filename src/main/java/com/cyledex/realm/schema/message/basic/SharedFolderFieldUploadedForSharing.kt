/*
 * Exposes SharedFolder.uploadedForSharing as a mutable property reference; its getter descriptor
 * uses a get prefix, not is.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFolderFieldUploadedForSharing : MutablePropertyReference1Impl(SharedFolder::class.java, "uploadedForSharing", "getUploadedForSharing()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFolder).uploadedForSharing

    /**
     * A non-Boolean value throws on the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFolder).uploadedForSharing = (value as Boolean)
    }
}
