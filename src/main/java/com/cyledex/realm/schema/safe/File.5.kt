/*
 * Declares a Realm-persisted record for a file. Scalar fields hold metadata, flags and counters, a
 * RealmList holds Accessor entries, and nullable references link to preview, original, thumbnail
 * and external-link objects. Every non-null property has a default, so Realm can build instances
 * with the no-argument constructor before filling them from storage.
 */
package com.cyledex.realm.schema.safe

import com.cyledex.realm.schema.safe.basic.Accessor
import com.cyledex.realm.schema.safe.basic.ExternalLink
import com.cyledex.realm.schema.safe.basic.FileOriginal
import com.cyledex.realm.schema.safe.basic.FilePreview
import com.cyledex.realm.schema.safe.basic.Thumbnail
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey

open class File: RealmObject {
    /**
     * Realm keeps _id unique among File objects, so inserting a second object with an existing
     * value fails unless it is written as an update.
     */
    @PrimaryKey
    var _id: String = ""
    var size: Int = 0
    /**
     * The index speeds up queries that filter on name, at some extra cost on every write.
     */
    @Index
    var name: String = ""
    var role: Int = 0
    var type: String = ""
    var owner: String = ""
    var ECDHSK: ByteArray = byteArrayOf()
    var ECDSAPK: ByteArray = byteArrayOf()
    var isPublic: Boolean = false
    var isHidden: Boolean = false
    var revision: Int = 0
    var createdAt: Int = 0
    var changedAt: Int = 0
    var extension: String = ""
    /**
     * Starts empty, and entries are added through this list.
     */
    var accessors: RealmList<Accessor> = realmListOf()
    var contentSize: Int = 0
    var sortingString: String = ""
    var normalizedName: String = ""
    var parentFolderId: String = ""
    var uploadingFinished: Boolean = false
    var uploadedForSharing: Boolean = false
    var uploadingInitialized: Int = 0
    var externalLinkAvailability: Int = 0
    var isShared: Boolean = false
    var isUploading: Boolean = false
    var isDownloading: Boolean = false
    var hasAnnotations: Boolean = false
    var isFromExternal: Boolean = false
    var showAnnotations: Boolean = false
    var isUploadingFailed: Boolean = false
    var sharedAnnotationsCount: Int = 0
    var receivedAnnotationsCount: Int = 0

    /**
     * Properties from here on default to null, so readers must handle null for each of them.
     */
    var linkId: String? = null
    var preview: FilePreview? = null
    var MIMEtype: String? = null
    var original: FileOriginal? = null
    var cachedName: String? = null
    var favoriteId: String? = null
    var originalId: String? = null
    var thumbnail64: Thumbnail? = null
    var isCompressed: Boolean? = null
    var isWatermarked: Boolean? = null
    var thumbnail128: Thumbnail? = null
    var externalLink: ExternalLink? = null
    var externalLinkId: String? = null
    var originalSafeObjId: String? = null
}
