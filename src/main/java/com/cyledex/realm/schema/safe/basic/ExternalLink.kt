/*
 * Realm-persisted record for an externally shared link to a safe item, holding its view counters
 * and access settings, with every field given a default value.
 */
package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import java.util.UUID

class ExternalLink: RealmObject {
    @PrimaryKey
    var _id = UUID.randomUUID().toString()
    var owner: String = ""
    var revision: Int = 0
    var viewCount: Int = 0
    var safeItemId: String = ""
    var isViewOnly: Boolean = false
    var viewCountLimit: Int = 0
    var safeItemECDHSK: ByteArray = "".encodeToByteArray()
    var isEmailDisclosed: Boolean = false
    var isUploadingAllowed: Boolean = false
    var password: String? = null
    var watermarkText: String? = null
    var expirationDate: Int? = null
}
