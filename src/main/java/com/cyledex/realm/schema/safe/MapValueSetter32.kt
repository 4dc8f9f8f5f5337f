/*
 * Writes a dictionary into a RealmAny property of a managed object: invoke points the property at
 * a native dictionary, clears it and puts in every entry of the captured value, and never reads
 * its own realmValue argument.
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

class MapValueSetter32(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    // Replaces the stored dictionary with the entries of the captured value
    override fun invoke(realmValue: RealmAny) {
        val dictionaryPointer = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing first means keys missing from the captured value do not survive; value must be
        // a RealmAny, or the cast below throws, and the update policy and cache go to putAll.
        RealmInterop.realm_dictionary_clear(dictionaryPointer)
        realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            dictionaryPointer,
            false,
            false
        )
            .putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
