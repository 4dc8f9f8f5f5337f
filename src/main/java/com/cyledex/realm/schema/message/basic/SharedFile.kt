/*
 * Embedded Realm model of a file attached to a message. It has no primary key, so it exists only
 * inside the Message or SharedMedia object that holds it; it is listed in the MessagesDB,
 * ChannelsDB and SharedMediaDB schemas. It embeds its own preview and two optional thumbnails.
 */
package com.cyledex.realm.schema.message.basic

import com.cyledex.realm.schema.safe.basic.Thumbnail
import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * A file shared in a message, stored inside the Message (or SharedMedia) that holds it.
 */
class SharedFile : EmbeddedRealmObject {
    /**
     * A plain field, not a primary key (embedded objects cannot have one), so nothing here stops
     * two embedded copies from sharing an id.
     */
    var _id: String = ""
    var messageId: String? = null
    var size: Int = 0
    var name: String = ""
    var normalizedName: String? = null
    var role: Int = 0
    var type: String = ""
    var owner: String? = null
    /**
     * Starts as an empty array, not null, until a key is assigned.
     */
    var ECDHSK: ByteArray = byteArrayOf()
    var extension: String = ""
    var contentSize: Int = 0
    var externalLinkAvailability: Int = 0
    var externalLinkId: String? = null
    var isShared: Boolean = false
    var isDownloading: Boolean = false
    var isDownloadingFailed: Boolean = false
    var hasAnnotations: Boolean = false
    var showAnnotations: Boolean = false
    var sharedAnnotationsCount: Int = 0
    var receivedAnnotationsCount: Int = 0
    var MIMEtype: String? = null
    var cachedName: String? = null
    var originalId: String? = null
    var originalSafeObjId: String? = null
    var unsharedBy: String? = null
    /**
     * Nullable Booleans keep three states: true, false and not set.
     */
    var isCompressed: Boolean? = null
    var isWatermarked: Boolean? = null
    var preview: SharedFilePreview? = null
    var thumbnail64: Thumbnail? = null
    var thumbnail128: Thumbnail? = null
}
