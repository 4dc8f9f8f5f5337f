/*
 * Overwrites a list-typed property on a managed object with the elements of the RealmAny list
 * captured as value, calling Realm internals opened by the file-wide suppression. It fetches the
 * property's native list, empties it, then inserts every element from index 0 through Realm's
 * RealmAny list operator with the given update policy and cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.channel.draft

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmListT
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

// Replaces the list stored in the property with the elements of the given RealmAny list.
class DraftMessageValueSetter11(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Any {
    override operator fun invoke(realmValue: RealmAny): Any {
        val realmListPtr: NativePointer<RealmListT> =
            RealmInterop.realm_set_list(
                obj.objectPointer,
                PropertyKey(key),
            )
        // Clearing first means old elements never survive beside the new ones; a three-element
        // list replaced by two leaves exactly two.
        RealmInterop.realm_list_clear(realmListPtr)
        return realmAnyListOperator(
            obj.mediator,
            obj.owner,
            realmListPtr,
            false,
            false,
        ).insertAll(
            0,
            (value as RealmAny).asList(),
            updatePolicy,
            cache,
        )
    }
}
