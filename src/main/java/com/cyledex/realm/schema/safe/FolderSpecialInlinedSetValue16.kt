/*
 * Turns one property of a live object into a fresh native dictionary, empties it, and fills it
 * through a RealmAny map operator built from the object's mediator and owner.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.safe

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

// Replaces the dictionary stored under the property with the entries of the given RealmAny dictionary.
class FolderSpecialInlinedSetValue16(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val map = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing first means only the new entries remain once putAll finishes.
        RealmInterop.realm_dictionary_clear(map)
        // Entries come from the constructor's value cast to RealmAny, not from the invoke
        // argument; updatePolicy and cache pass straight to putAll.
        realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            map,
            false,
            false
        ).putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
