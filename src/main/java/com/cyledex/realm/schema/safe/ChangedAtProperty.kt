/*
 * Reflective read/write reference to File.changedAt, reported with the JVM getter signature
 * getChangedAt()I.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ChangedAtProperty : MutablePropertyReference1Impl(File::class.java, "changedAt", "getChangedAt()I", 0) {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).changedAt
	}

	/**
	 * Any Number is truncated by toInt, so 3.9 stores 3.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).changedAt = (value as kotlin.Number).toInt()
	}
}
