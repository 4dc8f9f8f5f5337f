/*
 * Property reference for the Folder.isDownloading flag; get boxes the Boolean as Any, and set
 * throws on a null or non-Boolean value.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderIsDownloadingProperty : MutablePropertyReference1Impl(Folder::class.java, "isDownloading", "isDownloading()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Folder).isDownloading
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).isDownloading = value as Boolean
    }
}
