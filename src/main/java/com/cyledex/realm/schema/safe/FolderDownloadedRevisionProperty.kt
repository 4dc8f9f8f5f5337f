/*
 * Gives generic code get and set access to Folder.downloadedRevision; a receiver that is not a
 * Folder fails the cast.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderDownloadedRevisionProperty : MutablePropertyReference1Impl(Folder::class.java, "downloadedRevision", "getDownloadedRevision()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Folder).downloadedRevision
    /**
     * A Double such as 3.9 is truncated to 3.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).downloadedRevision = (value as Number).toInt()
    }
}
