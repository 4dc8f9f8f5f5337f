/*
 * Exposes the encryptedEmail byte array of a UserCrypto as a mutable property reference with get
 * and set.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UserCryptoEncryptedEmailField : MutablePropertyReference1Impl(UserCrypto::class.java, "encryptedEmail", "getEncryptedEmail()[B", 0) {
    override fun get(receiver: Any?): Any? = (receiver as UserCrypto).encryptedEmail

    /**
     * Null is accepted through the nullable cast, but any value that is not a ByteArray throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as UserCrypto).encryptedEmail = value as ByteArray?
    }
}
