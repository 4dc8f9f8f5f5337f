/*
 * A reflective get/set pair for the Int field externalLinkAvailability of SharedFile, matching a
 * getter that returns I.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFileExternalLinkAvailabilityProperty : MutablePropertyReference1Impl(
    SharedFile::class.java, "externalLinkAvailability", "getExternalLinkAvailability()I", 0
) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFile).externalLinkAvailability

    /**
     * Any Number is narrowed with toInt, so 2.9 stores 2 and a Long of 4294967297 wraps to 1.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile).externalLinkAvailability = (value as Number).toInt()
    }
}
