/*
 * Exposes the ECDHSK byte array of a SharedFolder as a mutable property reference.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFolderFieldEcdhSk : MutablePropertyReference1Impl(SharedFolder::class.java, "ECDHSK", "getECDHSK()[B", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFolder).ECDHSK

    /**
     * The value must be a non-null ByteArray or the cast throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFolder).ECDHSK = (value as ByteArray)
    }
}
