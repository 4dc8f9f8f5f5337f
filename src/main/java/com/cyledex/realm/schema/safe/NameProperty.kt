/*
 * Reflective read/write reference to File.name, a String property exposed through getName().
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object NameProperty : MutablePropertyReference1Impl(File::class.java, "name", "getName()Ljava/lang/String;", 0) {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).name
	}

	/**
	 * The cast is to a non-null type, so a null name throws.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).name = value as kotlin.String
	}
}
