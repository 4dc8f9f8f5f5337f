/*
 * Realm-stored thumbnail record with transfer flags, an optional chunk link and a cached name.
 */
package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.types.RealmObject

class Thumbnail : RealmObject {
    var isDownloadingFailed: Boolean = false

    var uploadingFinished: Boolean = false

    /**
     * Realm requires links to other objects to be nullable.
     */
    var chunk: Chunk? = null

    var cachedName: String? = null
}
