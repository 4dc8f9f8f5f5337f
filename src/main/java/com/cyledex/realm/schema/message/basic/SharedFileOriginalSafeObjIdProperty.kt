/*
 * A reflective read-write handle on the originalSafeObjId of a SharedFile, keyed by the
 * getOriginalSafeObjId getter signature that returns String.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFileOriginalSafeObjIdProperty : MutablePropertyReference1Impl(
    SharedFile::class.java, "originalSafeObjId",
    "getOriginalSafeObjId()Ljava/lang/String;", 0
) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFile).originalSafeObjId

    /**
     * Null fails the cast because the target type is a non-null String.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile).originalSafeObjId = value as String
    }
}
