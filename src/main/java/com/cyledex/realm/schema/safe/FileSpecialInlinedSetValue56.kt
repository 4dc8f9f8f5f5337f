// The setter works on realm-kotlin internals, as the generated accessors do.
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
 * Replaces the dictionary stored in a [RealmAny] property with the dictionary held by [value].
 */
class `File$special$$inlined$setValue$io_realm_kotlin_library$56`(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
    /**
     * Writes a dictionary into the property, taking its entries from the captured value and not
     * from realmValue.
     */
    override fun invoke(realmValue: RealmAny) {
        // Gets a native handle to the dictionary under this property key of obj. The clear and the
        // operator use this same handle.
        val pointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Empties the dictionary so that putAll produces exactly value's entries and no leftover
        // keys from earlier contents remain.
        RealmInterop.realm_dictionary_clear(pointer)
        // Creates the operator that writes entries into the native dictionary, tied to obj's
        // mediator and owner realm.
        val operator = realmAnyMapOperator(
                obj.mediator,
                obj.owner,
                pointer,
                false,
                false
        )
        // Throws if value is null or is not a RealmAny. Example: {"x": true, "y": null} leaves
        // keys x and y only. updatePolicy and cache go along for entries that hold realm objects.
        operator.putAll((value as RealmAny).asDictionary() as Map<String, RealmAny?>, updatePolicy, cache)
    }
}
