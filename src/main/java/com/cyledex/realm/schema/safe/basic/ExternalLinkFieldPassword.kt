/*
 * Reads and writes ExternalLink's password through a property reference, casting each receiver to
 * ExternalLink.
 */
package com.cyledex.realm.schema.safe.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * ExternalLink field metadata.
 */
internal object ExternalLinkFieldPassword : MutablePropertyReference1Impl(ExternalLink::class.java, "password", "getPassword()Ljava/lang/String;", 0) {
    operator override fun get(receiver: Any?): Any? {
        return (receiver as ExternalLink).password
    }

    /**
     * Null is accepted here, so the password can be cleared; other non-String values throw.
     */
    operator override fun set(receiver: Any?, value: Any?) {
        (receiver as ExternalLink).password = value as String?
    }
}
