/*
 * Realm-stored preview state; each field has a default because Realm model classes need an empty
 * constructor.
 */
package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.types.RealmObject

class FilePreview : RealmObject {

    var width: Int = 0
    var height: Int = 0
    var uploadingFinished: Boolean = false
    var isDownloadingFailed: Boolean = false
    var chunk: Chunk? = null
    var cachedName: String? = null

}
