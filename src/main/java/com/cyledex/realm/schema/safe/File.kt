/*
 * Declares a Realm model for one stored file, holding its identity, name and type, ownership and
 * key bytes, timestamps and revision, sharing and transfer flags, annotation counters, and
 * optional links to preview, thumbnail, original and external-link objects. Every property has a
 * default value, so the no-argument constructor can build an unmanaged instance before it is
 * written to a realm.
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
import java.util.UUID

// Realm model of a file kept in a safe; the Realm compiler plugin generates the managed accessors.
open class File() : RealmObject {
    /**
     * The key defaults to a fresh random UUID string, so each new instance gets its own key unless
     * the caller assigns one.
     */
    @PrimaryKey
    var _id: String = UUID.randomUUID().toString()
        set(value) {
            field = value
        }

    var size: Int = 0
    /**
     * Indexing lets Realm queries that filter on name avoid a full scan.
     */
    @Index
    var name: String = ""
    var role: Int = 0
    var type: String = ""
    var owner: String = ""
    var ECDHSK: ByteArray = byteArrayOf()
        get() = field
        set(value) {
            field = value
        }
    var ECDSAPK: ByteArray = byteArrayOf()
        get() = field
        set(value) {
            field = value
        }
    var isPublic: Boolean = false
    var isHidden: Boolean = false
    var revision: Int = 0
    var createdAt: Int = 0
    var changedAt: Int = 0
    var extension: String = ""
    /**
     * Starts as an empty list; once the object is managed, Realm backs this list with stored
     * Accessor objects.
     */
    var accessors: RealmList<Accessor> = realmListOf()
        get() = field
        set(value) {
            field = value
        }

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
    /**
     * Unlike the other flags, this one defaults to true, so annotations show unless they are
     * turned off.
     */
    var showAnnotations: Boolean = true
    var isUploadingFailed: Boolean = false
    var sharedAnnotationsCount: Int = 0
    var receivedAnnotationsCount: Int = 0
    var linkId: String? = null
    /**
     * Null means no preview object is linked.
     */
    var preview: FilePreview? = null
        get() = field
        set(value) {
            field = value
        }
    var MIMEtype: String? = null
    var original: FileOriginal? = null
        get() = field
        set(value) {
            field = value
        }
    var cachedName: String? = null
    var favoriteId: String? = null
    var originalId: String? = null
    var thumbnail64: Thumbnail? = null
        get() = field
        set(value) {
            field = value
        }
    /**
     * Nullable, so null can mean the value was never set, kept apart from false.
     */
    var isCompressed: Boolean? = null
    var isWatermarked: Boolean? = null
    var thumbnail128: Thumbnail? = null
        get() = field
        set(value) {
            field = value
        }
    var externalLink: ExternalLink? = null
        get() = field
        set(value) {
            field = value
        }
    var externalLinkId: String? = null
    var originalSafeObjId: String? = null
}
