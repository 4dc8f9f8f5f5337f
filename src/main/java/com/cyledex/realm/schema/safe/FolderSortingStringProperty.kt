/*
 * Gets and sets Folder.sortingString via a property reference; the value must be a non-null
 * String, otherwise the cast in set throws.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderSortingStringProperty : MutablePropertyReference1Impl(Folder::class.java, "sortingString", "getSortingString()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Folder).sortingString
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).sortingString = value as String
    }
}
