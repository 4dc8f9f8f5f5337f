// Grants access to Realm's internal API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * Overwrites the mixed property at key with a dictionary copied from the constructor's value,
 * which must be a RealmAny dictionary.
 */
@Suppress(
    "UNCHECKED_CAST",
    "IMPLICIT_CAST_TO_ANY",
)
class MessageSpecialSetValue96(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // Creates the dictionary in the property and returns its native pointer for the clear and
        // put below.
        val realmMapPointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing first means no earlier keys survive. For example, old {k:1} and source {m:2}
        // give {m:2}.
        RealmInterop.realm_dictionary_clear(realmMapPointer)
        // A value that is not a RealmAny fails the cast with ClassCastException. The cache is
        // passed to putAll so that objects imported for the entries share it.
        realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            realmMapPointer,
            false,
            false
        ).putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
