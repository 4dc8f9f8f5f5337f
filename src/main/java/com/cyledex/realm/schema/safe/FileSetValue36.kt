// Calls into Realm's internal API, as the Realm compiler plugin does for generated accessors.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * Replaces the dictionary stored in the RealmAny property key of obj with the one inside the
 * captured value. The realmValue argument plays no part.
 */
class `File$special$$inlined$setValue$io_realm_kotlin_library$36`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {

    override fun invoke(realmValue: RealmAny) {
        val childNativePointer: NativePointer<RealmMapT> =
            RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Because the dictionary is cleared first, putting {x: 1} leaves only x and removes any
        // earlier entry such as y.
        RealmInterop.realm_dictionary_clear(childNativePointer)
        val operator =
            realmAnyMapOperator(obj.mediator,
                obj.owner,
                childNativePointer,
                false,
                false)
        // A value that is not a RealmAny fails the cast with ClassCastException, and each entry
        // put uses updatePolicy and cache.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
