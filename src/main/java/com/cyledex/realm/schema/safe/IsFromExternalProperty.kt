/*
 * Reflective read/write reference to File.isFromExternal, whose Boolean getter is named
 * isFromExternal()Z.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object IsFromExternalProperty : MutablePropertyReference1Impl(File::class.java, "isFromExternal", "isFromExternal()Z", 0) {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).isFromExternal
	}

	/**
	 * A Boolean is required; null or any other type throws on the cast.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).isFromExternal = value as kotlin.Boolean
	}
}
