/*
 * Exposes File.thumbnail128 as a mutable property reference, so code holding only an untyped
 * receiver can read or replace that thumbnail.
 */
package com.cyledex.realm.schema.safe

internal object Thumbnail128Property : kotlin.jvm.internal.MutablePropertyReference1Impl(
    com.cyledex.realm.schema.safe.File::class.java,
    "thumbnail128",
    "getThumbnail128()Lcom/cyledex/realm/schema/safe/basic/Thumbnail;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as com.cyledex.realm.schema.safe.File).thumbnail128
    }

    /**
     * Null clears the thumbnail; a value of any type other than Thumbnail throws
     * ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as com.cyledex.realm.schema.safe.File).thumbnail128 = value as com.cyledex.realm.schema.safe.basic.Thumbnail?
    }
}
