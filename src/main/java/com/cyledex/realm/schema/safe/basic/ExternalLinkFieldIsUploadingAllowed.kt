/*
 * Gives get and set access to ExternalLink's isUploadingAllowed flag, casting each receiver to
 * ExternalLink first.
 */
package com.cyledex.realm.schema.safe.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * ExternalLink field metadata.
 */
internal object ExternalLinkFieldIsUploadingAllowed : MutablePropertyReference1Impl(ExternalLink::class.java, "isUploadingAllowed", "isUploadingAllowed()Z", 0) {
    operator override fun get(receiver: Any?): Any? {
        return (receiver as ExternalLink).isUploadingAllowed
    }

    /**
     * Only a non-null Boolean passes the cast; null or any other type throws.
     */
    operator override fun set(receiver: Any?, value: Any?) {
        (receiver as ExternalLink).isUploadingAllowed = value as Boolean
    }
}
