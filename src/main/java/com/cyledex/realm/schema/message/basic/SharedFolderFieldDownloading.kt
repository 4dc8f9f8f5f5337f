/*
 * Exposes SharedFolder.isDownloading as a mutable property reference with direct boolean get and
 * set.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFolderFieldDownloading : MutablePropertyReference1Impl(SharedFolder::class.java, "isDownloading", "isDownloading()Z", 0) {
    /**
     * Throws ClassCastException when the receiver is not a SharedFolder.
     */
    override fun get(receiver: Any?): Any? = (receiver as SharedFolder).isDownloading

    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFolder).isDownloading = (value as Boolean)
    }
}
