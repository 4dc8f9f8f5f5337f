/*
 * Exposes SharedFolder.normalizedName as a mutable property reference; the setter passes the given
 * string on unchanged.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFolderFieldNormalizedName : MutablePropertyReference1Impl(SharedFolder::class.java, "normalizedName", "getNormalizedName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFolder).normalizedName

    /**
     * This reference does no normalizing of its own.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFolder).normalizedName = value as String
    }
}
