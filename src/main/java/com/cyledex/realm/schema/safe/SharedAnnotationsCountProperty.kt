/*
 * Reflective read/write reference to File.sharedAnnotationsCount, an Int property per the getter
 * getSharedAnnotationsCount()I.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedAnnotationsCountProperty : MutablePropertyReference1Impl(File::class.java, "sharedAnnotationsCount", "getSharedAnnotationsCount()I", 0) {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).sharedAnnotationsCount
	}

	/**
	 * A Number of any kind is narrowed by toInt; null throws.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).sharedAnnotationsCount = (value as kotlin.Number).toInt()
	}
}
