/*
 * Reflective read/write reference to File.MIMEtype, keeping that exact capitalisation in the name
 * and in the getter getMIMEtype().
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MIMEtypeProperty : MutablePropertyReference1Impl(File::class.java, "MIMEtype", "getMIMEtype()Ljava/lang/String;", 0) {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).MIMEtype
	}

	/**
	 * A null or non-String value fails the cast.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).MIMEtype = value as kotlin.String
	}
}
