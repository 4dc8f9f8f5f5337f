package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * Embedded Realm object holding an id, a role and an optional watermark flag.
 * The Realm compiler plugin generates the managed accessors and the companion schema.
 */
open class Accessor : EmbeddedRealmObject {
public constructor() {
}
/**
 * Unmanaged instances start with an empty string.
 */
var _id: String? = ""
var role: String? = ""
var isWatermarked: Boolean? = null
}
