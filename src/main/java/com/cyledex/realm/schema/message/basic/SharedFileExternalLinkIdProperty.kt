/*
 * A mutable property reference for SharedFile.externalLinkId. Both accessors cast the untyped
 * receiver to SharedFile before touching the field.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFileExternalLinkIdProperty : MutablePropertyReference1Impl(
    SharedFile::class.java, "externalLinkId",
    "getExternalLinkId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFile).externalLinkId

    /**
     * A null or non-String value fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile).externalLinkId = value as String
    }
}
