/*
 * Mutable property reference for Message.preview, holding an optional LinkPreview.
 */
package com.cyledex.realm.schema.message

import com.cyledex.realm.schema.common.LinkPreview
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MessagePreviewProperty : MutablePropertyReference1Impl(Message::class.java, "preview", "getPreview()Lcom/cyledex/realm/schema/common/LinkPreview;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message).preview

    /**
     * Null is stored as is; a value of another type, including a plain Link, throws
     * ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).preview = value as LinkPreview?
    }
}
