/*
 * Reflective reference to File._id, kept under its underscored name and the getter get_id().
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object IdProperty : MutablePropertyReference1Impl(File::class.java, "_id", "get_id()Ljava/lang/String;", 0) {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File)._id
	}

	/**
	 * A null or non-String value fails the non-null cast.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).`_id` = value as kotlin.String
	}
}
