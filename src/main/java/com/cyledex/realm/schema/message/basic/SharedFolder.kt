/*
 * Top-level Realm model of a folder shared in a message, keyed by _id. Unlike SharedFile it is a
 * RealmObject, so each id is stored once per database, and other objects refer to that one row
 * rather than holding a copy.
 */
package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * A folder shared in a message or a draft.
 */
class SharedFolder : RealmObject {
    /**
     * Primary key: inserting a second folder with the same _id fails unless the write uses an
     * update policy such as UpdatePolicy.ALL, which replaces the row.
     */
    @PrimaryKey
    var _id: String = ""
    var messageId: String = ""
    var name: String = ""
    var normalizedName: String = ""
    var role: Int = 0
    var type: String = ""
    var owner: String = ""
    var ECDHSK: ByteArray = byteArrayOf()
    var ECDSAPK: ByteArray = byteArrayOf()
    var createdAt: Int = 0
    var changedAt: Int = 0
    var itemsAmount: Int = 0
    var isDownloaded: Boolean = false
    var isDownloading: Boolean = false
    var isMadeOffline: Boolean = false
    var isShared: Boolean = false
    var uploadedForSharing: Boolean = false
    var externalLinkAvailability: Int = 0
    var externalLinkId: String? = null
    var originalId: String? = null
    var parentFolderId: String? = null
    var unsharedBy: String? = null
}
