package com.cyledex.realm.schema.channel

import io.realm.kotlin.types.RealmList

import kotlin.reflect.KMutableProperty1

internal object ChannelManagerPermissionsField : KMutableProperty1<Channel, RealmList<String?>> by (Channel::managerPermissions) {
    /**
     * List elements are nullable Strings, so null entries can appear.
     */
    override val name: String = "managerPermissions"
}
