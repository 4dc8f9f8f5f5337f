/*
 * Wraps Folder.externalLinkAvailability as a mutable property reference keyed by the getter
 * signature getExternalLinkAvailability()I.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderExternalLinkAvailabilityProperty : MutablePropertyReference1Impl(Folder::class.java, "externalLinkAvailability", "getExternalLinkAvailability()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Folder).externalLinkAvailability
    /**
     * Values arrive untyped, and any Number works, so 2L and 2.0 both store 2.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).externalLinkAvailability = (value as Number).toInt()
    }
}
