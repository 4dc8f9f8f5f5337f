/*
 * Embedded Realm model of the key material and state flags of a connection with another user. It
 * has no key of its own and is stored and deleted with its owner. Keys are nullable byte arrays,
 * unset until the connection provides them, and every flag starts false.
 */
package com.cyledex.realm.schema.user.basic

import com.cyledex.realm.schema.common.eCreated
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.annotations.PersistedName

/**
 * The connection between the local user and another User, stored inside that User.
 */
class ConnectionInfo : EmbeddedRealmObject {
    var channelId: String? = null
    /**
     * PersistedName keeps the stored column named DirectSSK while Kotlin code uses directSSK.
     * Renaming the property therefore leaves the on-disk schema unchanged, but changing this
     * string renames the column.
     */
    @PersistedName("DirectSSK")
    var directSSK: ByteArray? = null
    var ECDHPK: ByteArray? = null
    var ECDSAPK: ByteArray? = null
    var approverECDHPK: ByteArray? = null
    var approverECDSAPK: ByteArray? = null
    var requesterECDHPK: ByteArray? = null
    var requesterECDSAPK: ByteArray? = null
    var eSSK: ByteArray? = null
    var nonceSSK: ByteArray? = null
    var eCreated: eCreated? = null
    var isApproved: Boolean = false
    var isEstablished: Boolean = false
    var isFailedToDecrypt: Boolean = false
    var isIncoming: Boolean = false
    var isOutcoming: Boolean = false
    var isRefused: Boolean = false
    var isRequestedByInvitee: Boolean = false
}
