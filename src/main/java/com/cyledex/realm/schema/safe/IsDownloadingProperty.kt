/*
 * Reflective read/write reference to File.isDownloading; its getter signature keeps the is prefix,
 * isDownloading()Z, with no get.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object IsDownloadingProperty : MutablePropertyReference1Impl(File::class.java, "isDownloading", "isDownloading()Z", 0)
		 {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).isDownloading
	}

	/**
	 * Requires a non-null Boolean value.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).isDownloading = value as kotlin.Boolean
	}
}
