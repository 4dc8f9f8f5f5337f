/*
 * Reflective read/write reference to File.sortingString, a String property exposed through
 * getSortingString().
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SortingStringProperty : MutablePropertyReference1Impl(File::class.java, "sortingString", "getSortingString()Ljava/lang/String;", 0) {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).sortingString
	}

	/**
	 * A null or non-String value throws at the non-null cast.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).sortingString = value as kotlin.String
	}
}
