/*
 * Exposes the ECDSAEncryptedSecretKey byte array of a UserCrypto as a mutable property reference
 * with get and set.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UserCryptoEcdsaEncryptedSecretKeyField : MutablePropertyReference1Impl(UserCrypto::class.java, "ECDSAEncryptedSecretKey", "getECDSAEncryptedSecretKey()[B", 0) {
    override fun get(receiver: Any?): Any? = (receiver as UserCrypto).ECDSAEncryptedSecretKey

    /**
     * The cast is nullable, so null is stored as is, but a value of any other type throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as UserCrypto).ECDSAEncryptedSecretKey = value as ByteArray?
    }
}
