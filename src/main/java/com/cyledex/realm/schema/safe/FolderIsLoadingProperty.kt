/*
 * Mutable property reference for Folder.isLoading; set accepts only a non-null Boolean, so null
 * cannot be used to reset it.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderIsLoadingProperty : MutablePropertyReference1Impl(Folder::class.java, "isLoading", "isLoading()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Folder).isLoading
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).isLoading = value as Boolean
    }
}
