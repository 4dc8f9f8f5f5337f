/*
 * Reflective read/write reference to File.normalizedName, a String property exposed through
 * getNormalizedName().
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object NormalizedNameProperty : MutablePropertyReference1Impl(File::class.java, "normalizedName", "getNormalizedName()Ljava/lang/String;", 0) {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).normalizedName
	}

	/**
	 * A null or non-String value throws at the non-null cast.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).normalizedName = value as kotlin.String
	}
}
