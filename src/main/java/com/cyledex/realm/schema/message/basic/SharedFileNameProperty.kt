/*
 * Exposes the name string of a SharedFile as a mutable property reference with getter getName.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFileNameProperty : MutablePropertyReference1Impl(
    SharedFile::class.java, "name",
    "getName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFile).name

    /**
     * Null fails the non-null String cast here.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile).name = value as String
    }
}
