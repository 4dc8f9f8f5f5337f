/*
 * Reflective read/write reference to File.isHidden, with the Boolean getter isHidden()Z.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object IsHiddenProperty : MutablePropertyReference1Impl(File::class.java, "isHidden", "isHidden()Z", 0) {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).isHidden
	}

	/**
	 * A non-Boolean value, including null, throws at the cast.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).isHidden = value as kotlin.Boolean
	}
}
