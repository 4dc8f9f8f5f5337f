/*
 * Exposes the non-null File.isPublic flag as a mutable property reference on an untyped receiver
 * cast to File.
 */
package com.cyledex.realm.schema.safe

internal object IsPublicProperty : kotlin.jvm.internal.MutablePropertyReference1Impl(
    com.cyledex.realm.schema.safe.File::class.java,
    "isPublic",
    "isPublic()Z",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as com.cyledex.realm.schema.safe.File).isPublic
    }

    /**
     * Only a non-null Boolean is accepted; null or any other type throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as com.cyledex.realm.schema.safe.File).isPublic = value as Boolean
    }
}
