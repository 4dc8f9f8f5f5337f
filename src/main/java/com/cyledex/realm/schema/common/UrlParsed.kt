package com.cyledex.realm.schema.common

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * Embedded object with two string properties. The Realm compiler plugin generates the managed
 * accessors and the companion schema.
 */
public open class UrlParsed : EmbeddedRealmObject {
    public var href: String = ""

    public var hostname: String = ""
}
