/*
 * Overwrites a dictionary property of a managed Realm object so it holds only the entries of the
 * RealmAny dictionary passed in at construction.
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

class FolderSetValue80(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {

    override fun invoke(
        realmValue: RealmAny,
    ) {
        val mapReference =
            RealmInterop.realm_set_dictionary(
                obj.objectPointer,
                PropertyKey(key),
            )
        // Without this clear, old keys absent from the new dictionary would remain next to the
        // ones putAll writes.
        RealmInterop.realm_dictionary_clear(
            mapReference,
        )
        // The cast requires value to be a non-null RealmAny holding a dictionary; otherwise it
        // throws with the property already emptied.
        realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            mapReference,
            false,
            false,
        ).putAll(
            (value as RealmAny).asDictionary(),
            updatePolicy,
            cache,
        )
    }
}
