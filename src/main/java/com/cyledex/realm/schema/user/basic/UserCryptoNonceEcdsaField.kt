/*
 * Exposes the nonceECDSA byte array of a UserCrypto as a mutable property reference with get and
 * set.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UserCryptoNonceEcdsaField : MutablePropertyReference1Impl(UserCrypto::class.java, "nonceECDSA", "getNonceECDSA()[B", 0) {
    override fun get(receiver: Any?): Any? = (receiver as UserCrypto).nonceECDSA

    /**
     * Null is stored through the nullable cast, and a wrong type throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as UserCrypto).nonceECDSA = value as ByteArray?
    }
}
