/*
 * Reflective read/write reference to File.extension, typed by a getter signature that returns
 * java.lang.String.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ExtensionProperty : MutablePropertyReference1Impl(File::class.java, "extension", "getExtension()Ljava/lang/String;", 0) {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).extension
	}

	/**
	 * A null or non-String value throws, since the cast is to a non-null type.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).extension = value as kotlin.String
	}
}
