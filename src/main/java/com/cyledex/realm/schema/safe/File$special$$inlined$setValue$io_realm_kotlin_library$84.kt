/*
 * Replaces the dictionary in a property of a managed object, picked by a numeric key, with the
 * entries of the captured value. If that value is not a RealmAny, the cast throws
 * ClassCastException. invoke gets the native dictionary and puts every entry in through a RealmAny
 * map operator, using the given update policy and cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

public class `File$special$$inlined$setValue$io_realm_kotlin_library$84`(
    private val obj: RealmObjectReference<*>,

    private val key: Long,
    private val value: Any?,

    private val updatePolicy: UpdatePolicy,

    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny)-> Unit{

    override fun invoke(realmValue: RealmAny) {
        return RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
            .let {
                // Clearing the dictionary first means keys that exist only in the old dictionary
                // disappear.
                RealmInterop.realm_dictionary_clear(it)
                realmAnyMapOperator(
                    obj.mediator,
                    obj.owner,
                    it,
                    false,
                    false
                ).putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
            }
    }
}
