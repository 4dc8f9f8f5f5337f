/*
 * Untyped get and set access to Folder.itemsAmount through a property reference.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderItemsAmountProperty : MutablePropertyReference1Impl(Folder::class.java, "itemsAmount", "getItemsAmount()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Folder).itemsAmount
    /**
     * Any Number is narrowed with toInt, so a Long of 4294967297 wraps to 1.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).itemsAmount = (value as Number).toInt()
    }
}
