/*
 * A reflective read-write handle on the ECDHSK byte array of a SharedFile, named by its JVM getter
 * signature.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFileECDHSKProperty : MutablePropertyReference1Impl(
    SharedFile::class.java, "ECDHSK", "getECDHSK()[B", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFile).ECDHSK

    /**
     * A null or non-ByteArray value fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile).ECDHSK = value as ByteArray
    }
}
