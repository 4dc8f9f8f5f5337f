/*
 * Reflective read/write reference to File.externalLinkAvailability, an Int property per the getter
 * signature getExternalLinkAvailability()I.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ExternalLinkAvailabilityProperty : MutablePropertyReference1Impl(File::class.java, "externalLinkAvailability", "getExternalLinkAvailability()I", 0) {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).externalLinkAvailability
	}

	/**
	 * Any Number fits: toInt truncates, so 2.5 stores 2 and 1L stores 1.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).externalLinkAvailability = (value as kotlin.Number).toInt()
	}
}
