/*
 * Reflective read/write reference to File.preview, typed by its getter as FilePreview from the
 * basic package.
 */
package com.cyledex.realm.schema.safe

import com.cyledex.realm.schema.safe.basic.FilePreview
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PreviewProperty : MutablePropertyReference1Impl(File::class.java, "preview", "getPreview()Lcom/cyledex/realm/schema/safe/basic/FilePreview;", 0) {
	override operator fun get(receiver: Any?): Any? {
		return (receiver as File).preview
	}

	/**
	 * Null passes the nullable cast and is stored; a non-FilePreview value throws.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as File).preview = value as FilePreview?
	}
}
