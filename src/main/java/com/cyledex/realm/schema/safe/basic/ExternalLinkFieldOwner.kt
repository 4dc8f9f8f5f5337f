package com.cyledex.realm.schema.safe.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * ExternalLink field metadata.
 */
internal object ExternalLinkFieldOwner : MutablePropertyReference1Impl(ExternalLink::class.java, "owner", "getOwner()Ljava/lang/String;", 0) {
    operator override fun get(receiver: Any?): Any? {
        return (receiver as ExternalLink).owner
    }

    /**
     * A null or non-String value fails the cast.
     */
    operator override fun set(receiver: Any?, value: Any?) {
        (receiver as ExternalLink).owner = value as String
    }
}
