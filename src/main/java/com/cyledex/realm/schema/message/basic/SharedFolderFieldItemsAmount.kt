/*
 * Exposes SharedFolder.itemsAmount, an integer, as a mutable property reference.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFolderFieldItemsAmount : MutablePropertyReference1Impl(SharedFolder::class.java, "itemsAmount", "getItemsAmount()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFolder).itemsAmount

    /**
     * Narrowing with toInt means a Long such as 4294967297 stores 1.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFolder).itemsAmount = (value as Number).toInt()
    }
}
