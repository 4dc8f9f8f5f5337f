/*
 * Reflective read/write reference to File.isShared, with the Boolean getter isShared()Z; a
 * non-File receiver throws ClassCastException.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object IsSharedProperty : MutablePropertyReference1Impl(File::class.java, "isShared", "isShared()Z", 0) {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).isShared
	}

	/**
	 * Requires a non-null Boolean.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).isShared = value as kotlin.Boolean
	}
}
