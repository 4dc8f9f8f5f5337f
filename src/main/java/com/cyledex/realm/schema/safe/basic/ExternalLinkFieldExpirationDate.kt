/*
 * Exposes ExternalLink's expirationDate as a mutable property reference whose get and set cast the
 * receiver to ExternalLink, so any other receiver throws.
 */
package com.cyledex.realm.schema.safe.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * ExternalLink field metadata.
 */
internal object ExternalLinkFieldExpirationDate : MutablePropertyReference1Impl(ExternalLink::class.java, "expirationDate", "getExpirationDate()Ljava/lang/Integer;", 0) {
    operator override fun get(receiver: Any?): Any? {
        return (receiver as ExternalLink).expirationDate
    }

    /**
     * Null is accepted and clears the date; a non-Int value fails the cast.
     */
    operator override fun set(receiver: Any?, value: Any?) {
        (receiver as ExternalLink).expirationDate = value as Int?
    }
}
