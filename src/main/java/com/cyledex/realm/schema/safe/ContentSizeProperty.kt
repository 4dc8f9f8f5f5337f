/*
 * Reflective read/write reference to File.contentSize, with the getter signature
 * getContentSize()I.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContentSizeProperty : MutablePropertyReference1Impl(File::class.java, "contentSize", "getContentSize()I", 0) {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).contentSize
	}

	/**
	 * Accepts any Number; a Long beyond the Int range wraps when toInt narrows it.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).contentSize = (value as kotlin.Number).toInt()
	}
}
