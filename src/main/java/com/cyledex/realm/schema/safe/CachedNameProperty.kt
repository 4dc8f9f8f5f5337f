/*
 * Exposes File.cachedName as a mutable property reference, reading and writing it after casting
 * the untyped receiver to File.
 */
package com.cyledex.realm.schema.safe

internal object CachedNameProperty : kotlin.jvm.internal.MutablePropertyReference1Impl(
    com.cyledex.realm.schema.safe.File::class.java,
    "cachedName",
    "getCachedName()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as com.cyledex.realm.schema.safe.File).cachedName
    }

    /**
     * Null clears the field; a value that is not a String throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as com.cyledex.realm.schema.safe.File).cachedName = value as String?
    }
}
