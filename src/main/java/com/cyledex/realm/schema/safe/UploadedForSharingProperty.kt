/*
 * Reflective read/write reference to File.uploadedForSharing, a Boolean property per the getter
 * getUploadedForSharing()Z.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UploadedForSharingProperty : MutablePropertyReference1Impl(File::class.java, "uploadedForSharing", "getUploadedForSharing()Z", 0) {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).uploadedForSharing
	}

	/**
	 * The cast requires a non-null Boolean; anything else throws.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).uploadedForSharing = value as kotlin.Boolean
	}
}
