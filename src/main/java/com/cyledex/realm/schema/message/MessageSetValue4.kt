/*
 * Replaces all entries of a dictionary property with the dictionary held in the captured value. It
 * works on the native dictionary that realm_set_dictionary returns for the key and adds entries
 * through a RealmAny map operator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.message

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * Replaces the contents of a dictionary property with the entries of the dictionary held by [value].
 */
class MessageSetValue4(obj: RealmObjectReference<BaseRealmObject>, key: PropertyKey, value: Any?, updatePolicy: UpdatePolicy, cache: MutableMap<BaseRealmObject, BaseRealmObject>):
    (RealmAny) -> Unit {
    private val obj = obj
    private val key = key
    private val value = value
    private val updatePolicy = updatePolicy
    private val cache = cache
    override fun invoke(realmValue: RealmAny): Unit = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        .let {
            // Clearing first drops keys that are absent from the new data. For example, {a: 1, b:
            // 2} with new {a: 3} becomes {a: 3}, while without the clear it would become {a: 3, b:
            // 2}.
            RealmInterop.realm_dictionary_clear(it)
            realmAnyMapOperator(obj.mediator, obj.owner, it, false, false)
        }
        .putAll(
            (value as RealmAny).asDictionary(),
            updatePolicy,
            cache,
        )
}
