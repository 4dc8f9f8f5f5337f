/*
 * Reflective read/write reference to File.revision, with the Int getter getRevision()I.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object RevisionProperty : MutablePropertyReference1Impl(File::class.java, "revision", "getRevision()I", 0) {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).revision
	}

	/**
	 * Any Number is converted by toInt, e.g. 2.0 stores 2.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).revision = (value as kotlin.Number).toInt()
	}
}
