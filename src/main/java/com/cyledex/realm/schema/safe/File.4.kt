package com.cyledex.realm.schema.safe

import com.cyledex.realm.schema.safe.basic.ExternalLink
import com.cyledex.realm.schema.safe.basic.Thumbnail
import io.realm.kotlin.types.RealmObject

// Once the object is managed, the accessors read from and write to the Realm
// object; unmanaged instances keep the plain stored values.
open class File: RealmObject {
    /**
     * Defaults give Realm the no-argument constructor it needs; null marks a value never set.
     */
    var owner: String? = null
    var name: String? = null
    /**
     * Nullable flags keep "unset" apart from false.
     */
    var isCompressed: Boolean? = null
    var isWatermarked: Boolean? = null
    var thumbnail128: Thumbnail? = null
    var externalLink: ExternalLink? = null
    var externalLinkId: String? = null
}
