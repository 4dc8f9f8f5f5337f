/*
 * Untyped access to Folder.uploadedForSharing; its signature string names the getter
 * getUploadedForSharing()Z, and set requires a non-null Boolean.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderUploadedForSharingProperty : MutablePropertyReference1Impl(Folder::class.java, "uploadedForSharing", "getUploadedForSharing()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Folder).uploadedForSharing
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).uploadedForSharing = value as Boolean
    }
}
