/*
 * Exposes SharedFile.contentSize as a reflective mutable property reference whose get and set cast
 * the receiver to SharedFile.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFileContentSizeProperty : MutablePropertyReference1Impl(
    SharedFile::class.java, "contentSize", "getContentSize()I", 0) {

    public override fun get(receiver: Any?): Any? {
        return (receiver as SharedFile).contentSize
    }

    /**
     * Accepts any Number and narrows it with toInt, so a Long 5000000000 is stored as 705032704.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile).contentSize = (value as Number).toInt()
    }
}
