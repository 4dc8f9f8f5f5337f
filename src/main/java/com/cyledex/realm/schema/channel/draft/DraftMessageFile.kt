/*
 * Realm-persisted record describing one file attached to a draft message, stored as plain mutable
 * fields with no logic of its own.
 */
package com.cyledex.realm.schema.channel.draft

import com.cyledex.realm.schema.message.basic.SharedFilePreview
import com.cyledex.realm.schema.safe.basic.Thumbnail
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class DraftMessageFile : RealmObject {

    /**
     * Realm keys objects by this string, so two files in one realm cannot share an _id.
     */
    @PrimaryKey
    var _id: String = ""
    var name: String = ""
    var normalizedName: String = ""
    /**
     * As Int, both size fields top out at 2,147,483,647.
     */
    var contentSize: Int = 0
    var size: Int = 0
    var type: String = ""
    var owner: String = ""
    var role: Int = 0
    var preview: SharedFilePreview? = null
    var externalLinkAvailability: Int = 0
    var externalLinkId: String? = null
    /**
     * Nullable Booleans keep "not set" (null) apart from an explicit false.
     */
    var isCompressed: Boolean? = null
    var isWatermarked: Boolean? = null
    var originalId: String? = null
    var extension: String = ""
    var cachedName: String? = null
    var uri: String? = null
    var data: String? = null
    var mime: String? = null
    var ECDHSK: ByteArray? = null
    var linkId: String? = null
    var originalSafeObjId: String? = null
    var thumbnail64: Thumbnail? = null
    var thumbnail128: Thumbnail? = null
    var parentFolderId: String? = null
}
