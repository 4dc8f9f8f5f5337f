/*
 * Reflective read/write reference to File.parentFolderId, a String property exposed through
 * getParentFolderId().
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ParentFolderIdProperty : MutablePropertyReference1Impl(File::class.java, "parentFolderId", "getParentFolderId()Ljava/lang/String;", 0) {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).parentFolderId
	}

	/**
	 * The non-null cast throws when the value is null or not a String.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).parentFolderId = value as kotlin.String
	}
}
