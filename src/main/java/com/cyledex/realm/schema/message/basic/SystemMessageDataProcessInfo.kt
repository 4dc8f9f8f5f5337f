package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * Embedded object with two optional strings. The Realm compiler plugin generates the managed
 * accessors and the companion schema.
 */
public class SystemMessageDataProcessInfo : EmbeddedRealmObject {
    public var channelOldName: String? = null

    public var channelNewName: String? = null
}
