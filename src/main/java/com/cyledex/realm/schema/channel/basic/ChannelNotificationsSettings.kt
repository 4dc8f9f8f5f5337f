/*
 * Stores notification settings as a Realm embedded object, which lives inside a parent object; new
 * instances start enabled and not marked as an exception.
 */
package com.cyledex.realm.schema.channel.basic

import io.realm.kotlin.types.EmbeddedRealmObject

public open class ChannelNotificationsSettings : EmbeddedRealmObject {

    public var isException: Boolean = false

    public var previewType: Int = 2

    public var isEnabled: Boolean = true
}
