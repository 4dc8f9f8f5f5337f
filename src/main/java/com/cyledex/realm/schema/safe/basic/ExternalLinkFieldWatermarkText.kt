/*
 * Reads and writes ExternalLink's watermarkText through a property reference, casting each
 * receiver to ExternalLink.
 */
package com.cyledex.realm.schema.safe.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * ExternalLink field metadata.
 */
internal object ExternalLinkFieldWatermarkText : MutablePropertyReference1Impl(ExternalLink::class.java, "watermarkText", "getWatermarkText()Ljava/lang/String;", 0) {
    operator override fun get(receiver: Any?): Any? {
        return (receiver as ExternalLink).watermarkText
    }

    /**
     * Null is accepted and clears the text; a value of any other non-String type throws.
     */
    operator override fun set(receiver: Any?, value: Any?) {
        (receiver as ExternalLink).watermarkText = value as String?
    }
}
