/*
 * Exposes Folder.isMadeOffline to generic code as a mutable reference; both get and set first cast
 * the receiver to Folder.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderIsMadeOfflineProperty : MutablePropertyReference1Impl(Folder::class.java, "isMadeOffline", "isMadeOffline()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Folder).isMadeOffline
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).isMadeOffline = value as Boolean
    }
}
