package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Reference to `nonceEmail`. `set` accepts null, but any value that is not a ByteArray throws
 * ClassCastException.
 */
internal object UserCryptoNonceEmailField : MutablePropertyReference1Impl(UserCrypto::class.java, "nonceEmail", "getNonceEmail()[B", 0) {
    override fun get(receiver: Any?): Any? = (receiver as UserCrypto).nonceEmail

    override fun set(receiver: Any?, value: Any?) {
        (receiver as UserCrypto).nonceEmail = value as ByteArray?
    }
}
