/*
 * Exposes SharedFolder.ECDSAPK, a byte array, as a mutable property reference.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFolderFieldEcdsaPk : MutablePropertyReference1Impl(SharedFolder::class.java, "ECDSAPK", "getECDSAPK()[B", 0) {
    /**
     * Returns the field typed as Any? to fit the generic get signature.
     */
    override fun get(receiver: Any?): Any? = (receiver as SharedFolder).ECDSAPK

    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFolder).ECDSAPK = (value as ByteArray)
    }
}
