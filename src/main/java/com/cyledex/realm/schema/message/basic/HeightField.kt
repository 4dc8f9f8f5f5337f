/*
 * Exposes the Int SharedFilePreview.height as a mutable property reference.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object HeightField : MutablePropertyReference1Impl(SharedFilePreview::class.java, "height", "getHeight()I", 0) {
    override fun get(receiver: Any?): Any = (receiver as SharedFilePreview).height
    /**
     * Set accepts any Number and narrows it with toInt, so 3L stores 3 and 2.9 stores 2.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFilePreview).height = (value as Number).toInt()
    }
}
