/*
 * Gets and sets Folder.loadedItemsCount via a property reference; set takes any Number and narrows
 * it, so 12.7 becomes 12.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderLoadedItemsCountProperty : MutablePropertyReference1Impl(Folder::class.java, "loadedItemsCount", "getLoadedItemsCount()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Folder).loadedItemsCount
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).loadedItemsCount = (value as Number).toInt()
    }
}
