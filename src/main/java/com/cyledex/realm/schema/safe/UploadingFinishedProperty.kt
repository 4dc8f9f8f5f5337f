/*
 * Reflective read/write reference to File.uploadingFinished, a Boolean property per the getter
 * getUploadingFinished()Z.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UploadingFinishedProperty : MutablePropertyReference1Impl(File::class.java, "uploadingFinished", "getUploadingFinished()Z", 0) {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).uploadingFinished
	}

	/**
	 * Only a non-null Boolean passes the cast.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).uploadingFinished = value as kotlin.Boolean
	}
}
