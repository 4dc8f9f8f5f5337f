/*
 * Exposes File._id as a mutable property reference, reading and writing it after casting the
 * untyped receiver to File.
 */
package com.cyledex.realm.schema.safe

internal object IdProperty : kotlin.jvm.internal.MutablePropertyReference1Impl(
    com.cyledex.realm.schema.safe.File::class.java,
    "_id",
    "get_id()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as com.cyledex.realm.schema.safe.File)._id
    }

    /**
     * Null is accepted; a value that is not a String throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as com.cyledex.realm.schema.safe.File)._id = value as String?
    }
}
