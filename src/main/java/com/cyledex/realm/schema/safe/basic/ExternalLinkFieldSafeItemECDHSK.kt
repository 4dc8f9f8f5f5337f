package com.cyledex.realm.schema.safe.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * ExternalLink field metadata.
 */
internal object ExternalLinkFieldSafeItemECDHSK : MutablePropertyReference1Impl(ExternalLink::class.java, "safeItemECDHSK", "getSafeItemECDHSK()[B", 0) {
    operator override fun get(receiver: Any?): Any? {
        return (receiver as ExternalLink).safeItemECDHSK
    }

    /**
     * Any value that is not a ByteArray, including null, throws an exception here.
     */
    operator override fun set(receiver: Any?, value: Any?) {
        (receiver as ExternalLink).safeItemECDHSK = value as ByteArray
    }
}
