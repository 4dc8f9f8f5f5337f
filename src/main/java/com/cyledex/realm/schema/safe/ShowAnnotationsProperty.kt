/*
 * Reflective read/write reference to File.showAnnotations, a Boolean property per the getter
 * getShowAnnotations()Z.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ShowAnnotationsProperty : MutablePropertyReference1Impl(File::class.java, "showAnnotations", "getShowAnnotations()Z", 0) {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).showAnnotations
	}

	/**
	 * Requires a non-null Boolean; any other value throws.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).showAnnotations = value as kotlin.Boolean
	}
}
