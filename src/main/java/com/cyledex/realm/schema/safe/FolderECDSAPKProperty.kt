/*
 * Property reference over Folder.ECDSAPK; set needs a non-null ByteArray, and any other value
 * makes the cast throw.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderECDSAPKProperty : MutablePropertyReference1Impl(Folder::class.java, "ECDSAPK", "getECDSAPK()[B", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Folder).ECDSAPK
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).ECDSAPK = value as ByteArray
    }
}
