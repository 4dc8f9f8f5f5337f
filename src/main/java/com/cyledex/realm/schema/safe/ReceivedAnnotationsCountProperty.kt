/*
 * Reflective read/write reference to File.receivedAnnotationsCount, an Int property per the getter
 * getReceivedAnnotationsCount()I.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ReceivedAnnotationsCountProperty : MutablePropertyReference1Impl(File::class.java, "receivedAnnotationsCount", "getReceivedAnnotationsCount()I", 0) {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).receivedAnnotationsCount
	}

	/**
	 * Accepts any Number and truncates it with toInt, so 4L and 4.7 both store 4.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).receivedAnnotationsCount = (value as kotlin.Number).toInt()
	}
}
