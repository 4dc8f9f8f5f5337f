package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Reference to `nonceEmail`. `set` throws for null or any value that is not a
 * ByteArray.
 */
internal object UserCryptoNonceEmailField : MutablePropertyReference1Impl(UserCrypto::class.java, "nonceEmail", "getNonceEmail()[B", 0) {
    override fun get(receiver: Any?): Any? = (receiver as UserCrypto).nonceEmail

    override fun set(receiver: Any?, value: Any?) {
        (receiver as UserCrypto).nonceEmail = value as ByteArray
    }
}
