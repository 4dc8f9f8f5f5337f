/*
 * Reads and replaces Folder.ECDHSK as a byte array through a property reference; set rejects null
 * or non-ByteArray values with a failed cast.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderECDHSKProperty : MutablePropertyReference1Impl(Folder::class.java, "ECDHSK", "getECDHSK()[B", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Folder).ECDHSK
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).ECDHSK = value as ByteArray
    }
}
