package com.cyledex.realm.schema.safe.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * ExternalLink field metadata.
 */
internal object ExternalLinkFieldSafeItemId : MutablePropertyReference1Impl(ExternalLink::class.java, "safeItemId", "getSafeItemId()Ljava/lang/String;", 0) {
    operator override fun get(receiver: Any?): Any? {
        return (receiver as ExternalLink).safeItemId
    }

    /**
     * A null or non-String value throws an exception before the field changes.
     */
    operator override fun set(receiver: Any?, value: Any?) {
        (receiver as ExternalLink).safeItemId = value as String
    }
}
