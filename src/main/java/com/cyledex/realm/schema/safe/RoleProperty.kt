/*
 * Exposes the Int field File.role as a mutable property reference on an untyped receiver cast to
 * File.
 */
package com.cyledex.realm.schema.safe

internal object RoleProperty : kotlin.jvm.internal.MutablePropertyReference1Impl(
    com.cyledex.realm.schema.safe.File::class.java,
    "role",
    "getRole()I",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as com.cyledex.realm.schema.safe.File).role
    }

    /**
     * Any Number is narrowed with toInt, so 7L becomes 7 and 2.9 becomes 2; null throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as com.cyledex.realm.schema.safe.File).role = (value as Number).toInt()
    }
}
