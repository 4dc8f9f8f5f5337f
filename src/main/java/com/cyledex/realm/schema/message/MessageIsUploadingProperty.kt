/*
 * Property-reference object for Message.isUploading; set takes a non-null Boolean, and a String
 * such as "true" throws ClassCastException rather than parsing.
 */
package com.cyledex.realm.schema.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MessageIsUploadingProperty : MutablePropertyReference1Impl(Message::class.java, "isUploading", "isUploading()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message).isUploading

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).isUploading = value as Boolean
    }
}
