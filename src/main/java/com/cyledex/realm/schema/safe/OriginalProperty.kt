/*
 * Reflective read/write reference to File.original, typed by its getter as FileOriginal from the
 * basic package.
 */
package com.cyledex.realm.schema.safe

import com.cyledex.realm.schema.safe.basic.FileOriginal
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object OriginalProperty : MutablePropertyReference1Impl(File::class.java, "original", "getOriginal()Lcom/cyledex/realm/schema/safe/basic/FileOriginal;", 0) {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).original
	}

	/**
	 * The nullable cast lets null clear the reference; a value of any other type throws.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).original = value as FileOriginal?
	}
}
