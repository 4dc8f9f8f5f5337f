/*
 * Turns one property of a live object into a fresh native list, empties it, and refills it through
 * a RealmAny list operator built from the object's mediator and owner, returning what insertAll
 * reports.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.safe

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

// Replaces the list stored under the property with the elements of the given RealmAny list.
class FolderSpecialInlinedSetValue111(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val list = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing first means only the new elements remain afterwards.
        RealmInterop.realm_list_clear(list)
        // Elements come from the constructor's value cast to RealmAny; inserting at 0 into the
        // emptied list keeps their order, so a, b, c land at 0, 1, 2.
        return realmAnyListOperator(
            obj.mediator,
            obj.owner,
            list,
            false,
            false
        ).insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
