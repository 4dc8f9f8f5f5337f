/*
 * Reads and writes ExternalLink._id through a property reference, casting each receiver to
 * ExternalLink.
 */
package com.cyledex.realm.schema.safe.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * ExternalLink field metadata.
 */
internal object ExternalLinkFieldId : MutablePropertyReference1Impl(ExternalLink::class.java, "_id", "get_id()Ljava/lang/String;", 0) {
    operator override fun get(receiver: Any?): Any? {
        return (receiver as ExternalLink)._id
    }

    /**
     * A null or non-String value fails the cast before _id changes.
     */
    operator override fun set(receiver: Any?, value: Any?) {
        (receiver as ExternalLink)._id = value as String
    }
}
