/*
 * Exposes Message.collaboratorPermissions as a reflective mutable property object whose get and
 * set both cast the receiver to Message, so any other receiver throws ClassCastException.
 */
package com.cyledex.realm.schema.message

import com.cyledex.realm.schema.message.basic.CollaboratorPermission
import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MessageCollaboratorPermissionsProperty : MutablePropertyReference1Impl(Message::class.java, "collaboratorPermissions", "getCollaboratorPermissions()Lio/realm/kotlin/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message).collaboratorPermissions

    /**
     * The cast can verify only that value is a RealmList, and a null value throws
     * NullPointerException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).collaboratorPermissions = value as RealmList<CollaboratorPermission>
    }
}
