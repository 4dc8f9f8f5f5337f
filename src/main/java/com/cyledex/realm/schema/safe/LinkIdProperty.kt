/*
 * Reflective read/write reference to File.linkId, a String property per the getter getLinkId().
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object LinkIdProperty : MutablePropertyReference1Impl(File::class.java, "linkId", "getLinkId()Ljava/lang/String;", 0) {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).linkId
	}

	/**
	 * The non-null String cast throws on a null value.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).linkId = value as kotlin.String
	}
}
