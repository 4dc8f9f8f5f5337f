/*
 * Gives get and set access to ExternalLink's isEmailDisclosed flag, casting each receiver to
 * ExternalLink.
 */
package com.cyledex.realm.schema.safe.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * ExternalLink field metadata.
 */
internal object ExternalLinkFieldIsEmailDisclosed : MutablePropertyReference1Impl(ExternalLink::class.java, "isEmailDisclosed", "isEmailDisclosed()Z", 0) {
    operator override fun get(receiver: Any?): Any? {
        return (receiver as ExternalLink).isEmailDisclosed
    }

    /**
     * Only a non-null Boolean passes the cast; null throws before the flag changes.
     */
    operator override fun set(receiver: Any?, value: Any?) {
        (receiver as ExternalLink).isEmailDisclosed = value as Boolean
    }
}
