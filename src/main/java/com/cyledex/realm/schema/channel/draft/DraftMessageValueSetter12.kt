/*
 * Overwrites a dictionary-typed property on a managed object with the entries of the RealmAny
 * dictionary captured as value, calling Realm internals opened by the file-wide suppression. It
 * fetches the property's native dictionary, empties it, then puts every entry through Realm's
 * RealmAny map operator with the given update policy and cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.channel.draft

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

// Replaces the dictionary stored in the property with the entries of the given RealmAny dictionary.
class DraftMessageValueSetter12(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {
    override operator fun invoke(realmValue: RealmAny) {
        val realmDictPtr: NativePointer<RealmMapT> =
            RealmInterop.realm_set_dictionary(
                obj.objectPointer,
                PropertyKey(key),
            )
        // Without clearing, keys missing from the new dictionary would keep their old values;
        // clearing makes the result hold exactly the new entries.
        RealmInterop.realm_dictionary_clear(realmDictPtr)
        realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            realmDictPtr,
            false,
            false,
        ).putAll(
            (value as RealmAny).asDictionary(),
            updatePolicy,
            cache,
        )
    }
}
