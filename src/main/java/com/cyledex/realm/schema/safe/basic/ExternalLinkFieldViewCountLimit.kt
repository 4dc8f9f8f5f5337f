/*
 * Reads and writes ExternalLink's viewCountLimit through a property reference, casting each
 * receiver to ExternalLink.
 */
package com.cyledex.realm.schema.safe.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * ExternalLink field metadata.
 */
internal object ExternalLinkFieldViewCountLimit : MutablePropertyReference1Impl(ExternalLink::class.java, "viewCountLimit", "getViewCountLimit()I", 0) {
    operator override fun get(receiver: Any?): Any? {
        return (receiver as ExternalLink).viewCountLimit
    }

    /**
     * Any Number is accepted and narrowed with toInt, so a Double 10.8 becomes 10; null throws.
     */
    operator override fun set(receiver: Any?, value: Any?) {
        (receiver as ExternalLink).viewCountLimit = (value as Number).toInt()
    }
}
