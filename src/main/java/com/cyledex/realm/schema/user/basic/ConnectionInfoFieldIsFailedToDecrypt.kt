/*
 * Exposes ConnectionInfo.isFailedToDecrypt as a singleton mutable property reference; get boxes
 * the flag, and set casts to non-null Boolean, so null or other types throw.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ConnectionInfoFieldIsFailedToDecrypt : MutablePropertyReference1Impl(
    ConnectionInfo::class.java,
    "isFailedToDecrypt",
    "isFailedToDecrypt()Z",
    0,
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ConnectionInfo).isFailedToDecrypt
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as ConnectionInfo).isFailedToDecrypt = value as Boolean
    }
}
