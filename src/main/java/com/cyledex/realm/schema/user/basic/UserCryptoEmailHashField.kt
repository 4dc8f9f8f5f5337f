/*
 * Exposes the emailHash string of a UserCrypto as a mutable property reference with get and set.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UserCryptoEmailHashField : MutablePropertyReference1Impl(UserCrypto::class.java, "emailHash", "getEmailHash()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as UserCrypto).emailHash

    /**
     * Null passes the nullable cast and is stored, but a non-String value throws
     * ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as UserCrypto).emailHash = value as String?
    }
}
