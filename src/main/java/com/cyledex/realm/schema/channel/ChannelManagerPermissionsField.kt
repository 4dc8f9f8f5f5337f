/*
 * Singleton that forwards get and set to Channel::managerPermissions, a RealmList of
 * ManagerPermission, and takes every other property member from that reference except name.
 */
package com.cyledex.realm.schema.channel

import com.cyledex.realm.schema.channel.basic.ManagerPermission
import io.realm.kotlin.types.RealmList

import kotlin.reflect.KMutableProperty1

internal object ChannelManagerPermissionsField : KMutableProperty1<Channel, RealmList<ManagerPermission>> by (Channel::managerPermissions) {
    /**
     * List elements are ManagerPermission objects.
     */
    override val name: String = "managerPermissions"
}
