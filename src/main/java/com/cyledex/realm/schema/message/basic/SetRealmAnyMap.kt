/*
 * Callable that overwrites a property of a managed Realm object with a dictionary taken from a
 * captured RealmAny. It copies every entry through a RealmAny map operator, using the given update
 * policy and object cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class `SharedFilePreview$special$$inlined$setValue$io_realm_kotlin_library$12`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    /**
     * The argument is not read and nothing is returned. A captured value that is not a RealmAny
     * makes the cast throw.
     */
    override fun invoke(it: RealmAny) {
        val pointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing first means keys that are missing from the new dictionary do not survive from
        // the old one.
        RealmInterop.realm_dictionary_clear(pointer)
        realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            pointer,
            false,
            false
        ).putAll(
            (value as RealmAny).asDictionary(),
            updatePolicy,
            cache
        )
    }
}
