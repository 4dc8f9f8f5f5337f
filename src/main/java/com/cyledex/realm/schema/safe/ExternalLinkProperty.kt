/*
 * Exposes File.externalLink as a mutable property reference, so code holding only an untyped
 * receiver can read or replace the link object.
 */
package com.cyledex.realm.schema.safe

internal object ExternalLinkProperty : kotlin.jvm.internal.MutablePropertyReference1Impl(
    com.cyledex.realm.schema.safe.File::class.java,
    "externalLink",
    "getExternalLink()Lcom/cyledex/realm/schema/safe/basic/ExternalLink;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as com.cyledex.realm.schema.safe.File).externalLink
    }

    /**
     * Null clears the link; a value of any type other than ExternalLink throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as com.cyledex.realm.schema.safe.File).externalLink = value as com.cyledex.realm.schema.safe.basic.ExternalLink?
    }
}
