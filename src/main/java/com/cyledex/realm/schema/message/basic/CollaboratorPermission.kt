/*
 * Realm embedded object pairing a user id with a granted flag, stored only inside its parent
 * object.
 */
package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.types.EmbeddedRealmObject

open class CollaboratorPermission : EmbeddedRealmObject {
    var userId: String = ""
    var isGranted: Boolean = false
}
