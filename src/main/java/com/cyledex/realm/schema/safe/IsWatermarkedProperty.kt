/*
 * Exposes the nullable File.isWatermarked flag as a mutable property reference on an untyped
 * receiver cast to File.
 */
package com.cyledex.realm.schema.safe

internal object IsWatermarkedProperty : kotlin.jvm.internal.MutablePropertyReference1Impl(
    com.cyledex.realm.schema.safe.File::class.java,
    "isWatermarked",
    "isWatermarked()Ljava/lang/Boolean;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as com.cyledex.realm.schema.safe.File).isWatermarked
    }

    /**
     * Null leaves the flag unset; a value that is not a Boolean throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as com.cyledex.realm.schema.safe.File).isWatermarked = value as Boolean?
    }
}
