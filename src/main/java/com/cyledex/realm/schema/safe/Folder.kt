/*
 * Defines a Realm Kotlin model for a folder record, holding its identity, owner, two byte arrays,
 * revision and time counters, download and sharing flags, and links to accessors and an external
 * link. Each field is a mutable var with a default, so an instance can be created empty and filled
 * in later.
 */
package com.cyledex.realm.schema.safe

import com.cyledex.realm.schema.safe.basic.Accessor
import com.cyledex.realm.schema.safe.basic.ExternalLink
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey
import java.util.UUID

open class Folder: RealmObject {
    /**
     * Each new instance draws a fresh random UUID string as its primary key unless one is assigned
     * before saving.
     */
    @PrimaryKey var _id: String = UUID.randomUUID().toString()
    var role: Int = 0
    var type: String = ""
    /**
     * Indexed, which speeds up queries that filter on the name.
     */
    @Index var name: String = ""
    var owner: String = ""
    var ECDHSK: ByteArray = ByteArray(0)
    var ECDSAPK: ByteArray = ByteArray(0)
    var revision: Int = 0
    var createdAt: Int = 0
    var changedAt: Int = 0
    /**
     * Starts as an empty list, never null.
     */
    var accessors: RealmList<Accessor> = realmListOf()
    var itemsAmount: Int = 0
    var isDownloaded: Boolean = false
    var isDownloading: Boolean = false
    var isMadeOffline: Boolean = false
    var sortingString: String = ""
    var parentFolderId: String = ""
    var normalizedName: String = ""
    var downloadedRevision: Int = 0
    var uploadedForSharing: Boolean = false
    var externalLinkAvailability: Int = 0
    var isShared: Boolean = false
    var isLoading: Boolean = false
    var isFromExternal: Boolean = false
    var loadedItemsCount: Int = 0
    /**
     * These references default to null, while the string fields above default to an empty string.
     */
    var linkId: String? = null
    var favoriteId: String? = null
    var originalId: String? = null
    var externalLink: ExternalLink? = null
    var externalLinkId: String? = null
}
