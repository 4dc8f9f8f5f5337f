/*
 * Exposes File.originalSafeObjId as a mutable property reference, reading and writing it after
 * casting the untyped receiver to File.
 */
package com.cyledex.realm.schema.safe

internal object OriginalSafeObjIdProperty : kotlin.jvm.internal.MutablePropertyReference1Impl(
    com.cyledex.realm.schema.safe.File::class.java,
    "originalSafeObjId",
    "getOriginalSafeObjId()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as com.cyledex.realm.schema.safe.File).originalSafeObjId
    }

    /**
     * Null clears the field; a value that is not a String throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as com.cyledex.realm.schema.safe.File).originalSafeObjId = value as String?
    }
}
