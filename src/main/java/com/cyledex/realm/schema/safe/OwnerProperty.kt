package com.cyledex.realm.schema.safe

/**
 * Accessor for File.owner; the receiver must be a File, and null values throw.
 */
internal object OwnerProperty : kotlin.jvm.internal.MutablePropertyReference1Impl(
    com.cyledex.realm.schema.safe.File::class.java,
    "owner",
    "getOwner()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as com.cyledex.realm.schema.safe.File).owner
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as com.cyledex.realm.schema.safe.File).owner = value as String
    }
}
