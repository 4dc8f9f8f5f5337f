package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * Embedded Realm object, so it is stored only inside its parent object and deleted along with it.
 */
class UserCrypto : EmbeddedRealmObject {

    /**
     * Email data encryption
     * */
    var nonceEmail: ByteArray = byteArrayOf()
    var encryptedEmail: ByteArray? = null
    var emailHash: String? = null

    /**
     * Data encryption keys
     * */
    var ECDHPK: ByteArray = byteArrayOf()
    var ECDSAPK: ByteArray = byteArrayOf()

    /**
     * Encrypted ECDSA secret key and its nonce
     * */
    var ECDSAEncryptedSecretKey: ByteArray? = null
    var nonceECDSA: ByteArray? = null
}
