/*
 * Reflective read/write reference to File.createdAt; a receiver that is not a File throws
 * ClassCastException.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object CreatedAtProperty : MutablePropertyReference1Impl(File::class.java, "createdAt", "getCreatedAt()I", 0) {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).createdAt
	}

	/**
	 * Numbers are narrowed by toInt, e.g. 7L stores 7.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).createdAt = (value as kotlin.Number).toInt()
	}
}
