/*
 * Sets a property of a managed object to a dictionary drawn from the captured RealmAny. Each
 * invocation obtains the native dictionary for key, clears it, and inserts all entries of
 * value.asDictionary() through the RealmAny map operator, which gets obj's mediator and owner plus
 * the stored policy and cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class `ExternalLink$special$$inlined$setValue$io_realm_kotlin_library$40`(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: PropertyKey,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : Function1<RealmAny, Unit> {
    override operator fun invoke(realmValue: RealmAny) {
        val dictionaryPtr: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(
            obj.objectPointer, key
        )
        // Emptying first makes the write a full replacement: old {"a": 1, "b": 2} with new {"b":
        // 3} ends as {"b": 3}.
        RealmInterop.realm_dictionary_clear(dictionaryPtr)
        realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            dictionaryPtr,
            false,
            false
        )
            .putAll(
                (value as RealmAny).asDictionary(),
                updatePolicy,
                cache
            )
    }
}
