/*
 * A mutable property reference that reads and writes a SharedFile's extension string by direct
 * member access on the cast receiver.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFileExtensionProperty : MutablePropertyReference1Impl(
    SharedFile::class.java, "extension",
    "getExtension()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFile).extension

    /**
     * Any non-String value, null included, fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile).extension = value as String
    }
}
