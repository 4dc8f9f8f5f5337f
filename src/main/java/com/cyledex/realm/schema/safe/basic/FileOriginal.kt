/*
 * Realm stores this original-file record with its chunk list, two upload flags both false by
 * default, and optional size and dimensions.
 */
package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject

public open class FileOriginal : RealmObject {
    public var chunks: RealmList<Chunk> = realmListOf()
    public var uploadingFinished: Boolean = false
    public var uploadedForSharing: Boolean = false
    /**
     * These three values stay null until assigned, so an unset value differs from zero.
     */
    public var size: Int? = null
    public var width: Int? = null
    public var height: Int? = null
}
