/*
 * Replaces one property of a managed Realm object with a new dictionary filled from a stored
 * RealmAny value, packaged as a callback that takes a RealmAny. The file-level suppression lets it
 * call the library's internal dictionary and interop functions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class MapSetter4(
        private val obj: RealmObjectReference<out BaseRealmObject>,
        private val key: PropertyKey,
        private val value: Any,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmAny: RealmAny) {
        val dictionaryPtr = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Clearing first leaves the dictionary holding only the entries put below.
        RealmInterop.realm_dictionary_clear(dictionaryPtr)
        // The entries come from the stored value, not the callback argument, so value must be a
        // RealmAny or the cast throws ClassCastException. Update policy and cache are handed to
        // putAll as they are.
        realmAnyMapOperator(obj.mediator, obj.owner, dictionaryPtr, false, false).putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
