/*
 * Reflective read/write reference to File.isUploadingFailed, exposed through the Boolean getter
 * isUploadingFailed()Z.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object IsUploadingFailedProperty : MutablePropertyReference1Impl(File::class.java, "isUploadingFailed", "isUploadingFailed()Z", 0) {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).isUploadingFailed
	}

	/**
	 * The cast rejects null and any value that is not a Boolean.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).isUploadingFailed = value as kotlin.Boolean
	}
}
