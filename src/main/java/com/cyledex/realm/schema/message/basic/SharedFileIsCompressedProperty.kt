/*
 * A mutable property reference for the nullable Boolean isCompressed. Its getter signature keeps
 * the is prefix and returns a boxed Boolean.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFileIsCompressedProperty : MutablePropertyReference1Impl(
    SharedFile::class.java, "isCompressed",
    "isCompressed()Ljava/lang/Boolean;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFile).isCompressed

    /**
     * Null is accepted and assigned, unlike in the non-null Boolean properties.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile).isCompressed = value as Boolean?
    }
}
