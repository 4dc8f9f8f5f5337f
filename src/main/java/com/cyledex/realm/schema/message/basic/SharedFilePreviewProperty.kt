/*
 * A property reference for the nested SharedFilePreview object held by a SharedFile, whose getter
 * signature names that class.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFilePreviewProperty : MutablePropertyReference1Impl(
    SharedFile::class.java, "preview",
    "getPreview()Lcom/cyledex/realm/schema/message/basic/SharedFilePreview;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFile).preview

    /**
     * Null is allowed and clears the preview, while any other type fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile).preview = value as SharedFilePreview?
    }
}
