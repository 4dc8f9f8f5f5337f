/*
 * Untyped get and set for Folder.normalizedName; set needs a non-null String, and a receiver that
 * is not a Folder fails the cast before any write.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderNormalizedNameProperty : MutablePropertyReference1Impl(Folder::class.java, "normalizedName", "getNormalizedName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Folder).normalizedName
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).normalizedName = value as String
    }
}
