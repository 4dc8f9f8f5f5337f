/*
 * Reads and writes ExternalLink's revision through a property reference, casting each receiver to
 * ExternalLink.
 */
package com.cyledex.realm.schema.safe.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * ExternalLink field metadata.
 */
internal object ExternalLinkFieldRevision : MutablePropertyReference1Impl(ExternalLink::class.java, "revision", "getRevision()I", 0) {
    operator override fun get(receiver: Any?): Any? {
        return (receiver as ExternalLink).revision
    }

    /**
     * Any Number is narrowed with toInt, so a Double 2.9 becomes 2; null throws.
     */
    operator override fun set(receiver: Any?, value: Any?) {
        (receiver as ExternalLink).revision = (value as Number).toInt()
    }
}
