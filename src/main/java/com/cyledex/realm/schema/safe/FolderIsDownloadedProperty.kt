/*
 * Reads and writes the Folder.isDownloaded flag; its signature string uses the isDownloaded()Z
 * getter name, and set rejects null or non-Boolean values.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderIsDownloadedProperty : MutablePropertyReference1Impl(Folder::class.java, "isDownloaded", "isDownloaded()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Folder).isDownloaded
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).isDownloaded = value as Boolean
    }
}
