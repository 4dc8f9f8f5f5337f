/*
 * Reflective read/write reference to File.isUploading, with the Boolean getter isUploading()Z.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object IsUploadingProperty : MutablePropertyReference1Impl(File::class.java, "isUploading", "isUploading()Z", 0) {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).isUploading
	}

	/**
	 * Only a non-null Boolean is stored; anything else throws.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).isUploading = value as kotlin.Boolean
	}
}
