/*
 * Replaces the dictionary held in one property of a managed Channel, picked by its column key,
 * with the entries of the RealmAny dictionary captured at construction. invoke makes the property
 * a new dictionary, empties it, then passes the entries, the update policy and the copy cache to a
 * map operator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.channel

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class ChannelSpecialSetValue24(private val obj: RealmObjectReference<Channel>, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) :
    (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // Create a new dictionary
        val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))

        // Set calls should delete all previous values
        RealmInterop.realm_dictionary_clear(nativePointer)

        // Insert all values
        val operator = realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false
        )
        // value must be a RealmAny, or the cast throws ClassCastException. Because the dictionary
        // was just cleared, it ends holding exactly these entries, so writing {a: 1} over an old
        // {b: 2} leaves {a: 1}.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
