/*
 * Exposes SharedFolder.isDownloaded as a mutable property reference; the descriptor names the
 * isDownloaded()Z boolean getter.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFolderFieldDownloaded : MutablePropertyReference1Impl(SharedFolder::class.java, "isDownloaded", "isDownloaded()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFolder).isDownloaded

    /**
     * A null or non-Boolean value fails the cast and throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFolder).isDownloaded = (value as Boolean)
    }
}
