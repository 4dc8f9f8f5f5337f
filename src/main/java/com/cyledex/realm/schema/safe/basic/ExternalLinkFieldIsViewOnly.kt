/*
 * Gives get and set access to ExternalLink's isViewOnly flag, casting each receiver to
 * ExternalLink.
 */
package com.cyledex.realm.schema.safe.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * ExternalLink field metadata.
 */
internal object ExternalLinkFieldIsViewOnly : MutablePropertyReference1Impl(ExternalLink::class.java, "isViewOnly", "isViewOnly()Z", 0) {
    operator override fun get(receiver: Any?): Any? {
        return (receiver as ExternalLink).isViewOnly
    }

    /**
     * A null or non-Boolean value throws before the flag changes.
     */
    operator override fun set(receiver: Any?, value: Any?) {
        (receiver as ExternalLink).isViewOnly = value as Boolean
    }
}
