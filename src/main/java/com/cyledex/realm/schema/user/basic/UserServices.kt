package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * Embedded object with one Int field. The Realm compiler plugin generates the managed accessors
 * and the companion schema.
 */
public open class UserServices : EmbeddedRealmObject {
    public var tokenExpiresIn: Int = 0
}
