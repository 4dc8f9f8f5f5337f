/*
 * Reflective read/write reference to File.hasAnnotations, a Boolean property per the signature
 * getHasAnnotations()Z.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object HasAnnotationsProperty : MutablePropertyReference1Impl(File::class.java, "hasAnnotations", "getHasAnnotations()Z", 0) {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).hasAnnotations
	}

	/**
	 * Only a non-null Boolean passes the cast; other values throw.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).hasAnnotations = value as kotlin.Boolean
	}
}
