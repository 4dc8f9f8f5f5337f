/*
 * Exposes the Int SharedFilePreview.width as a mutable property reference.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WidthField : MutablePropertyReference1Impl(SharedFilePreview::class.java, "width", "getWidth()I", 0) {
    override fun get(receiver: Any?): Any = (receiver as SharedFilePreview).width
    /**
     * Any Number is accepted and truncated by toInt, so 640L stores 640 and 99.9 stores 99.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFilePreview).width = (value as Number).toInt()
    }
}
