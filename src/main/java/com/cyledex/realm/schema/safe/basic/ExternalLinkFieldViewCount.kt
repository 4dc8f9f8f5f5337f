/*
 * Reads and writes ExternalLink's viewCount through a property reference, casting each receiver to
 * ExternalLink.
 */
package com.cyledex.realm.schema.safe.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * ExternalLink field metadata.
 */
internal object ExternalLinkFieldViewCount : MutablePropertyReference1Impl(ExternalLink::class.java, "viewCount", "getViewCount()I", 0) {
    operator override fun get(receiver: Any?): Any? {
        return (receiver as ExternalLink).viewCount
    }

    /**
     * Any Number is narrowed with toInt, so a Long 7 becomes 7; null throws.
     */
    operator override fun set(receiver: Any?, value: Any?) {
        (receiver as ExternalLink).viewCount = (value as Number).toInt()
    }
}
