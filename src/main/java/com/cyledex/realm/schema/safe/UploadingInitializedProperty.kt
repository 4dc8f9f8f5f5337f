package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UploadingInitializedProperty : MutablePropertyReference1Impl(File::class.java, "uploadingInitialized", "getUploadingInitialized()I", 0) {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).uploadingInitialized
	}

	/**
	 * Any Number is truncated by toInt, so 1.9 stores 1.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).uploadingInitialized = (value as kotlin.Number).toInt()
	}
}
