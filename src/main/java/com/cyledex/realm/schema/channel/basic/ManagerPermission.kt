/*
 * Records whether one user is granted this permission, stored inside a parent Realm object.
 */
package com.cyledex.realm.schema.channel.basic

import io.realm.kotlin.types.EmbeddedRealmObject

open class ManagerPermission : EmbeddedRealmObject {
    var userId: String = ""
    /**
     * Defaults to false, so a new entry grants nothing until set.
     */
    var isGranted: Boolean = false
}
