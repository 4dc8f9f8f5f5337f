/*
 * Exposes SharedFile.size, an Int, as a mutable property reference with getter signature
 * getSize()I.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFileSizeProperty : MutablePropertyReference1Impl(
    SharedFile::class.java, "size", "getSize()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFile).size

    /**
     * Any Number is truncated by toInt, so a Long of 4294967296 becomes 0.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile).size = (value as Number).toInt()
    }
}
