/*
 * Reflective read/write reference to File.size, with the Int getter getSize()I.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SizeProperty : MutablePropertyReference1Impl(File::class.java, "size", "getSize()I", 0) {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).size
	}

	/**
	 * Numbers are narrowed by toInt, e.g. 10L stores 10.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).size = (value as kotlin.Number).toInt()
	}
}
