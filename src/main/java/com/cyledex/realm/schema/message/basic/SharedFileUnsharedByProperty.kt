/*
 * A reflective get/set pair for the unsharedBy string of a SharedFile, each casting the untyped
 * receiver first.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFileUnsharedByProperty : MutablePropertyReference1Impl(
    SharedFile::class.java, "unsharedBy",
    "getUnsharedBy()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFile).unsharedBy

    /**
     * Null fails the cast because the target is a non-null String.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile).unsharedBy = value as String
    }
}
