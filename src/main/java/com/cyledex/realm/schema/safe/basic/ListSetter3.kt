/*
 * Replaces one property of a managed Realm object with a new list built from a stored RealmAny
 * value, packaged as a callback that takes a RealmAny. The file-level suppression lets it call the
 * library's internal list and interop functions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class ListSetter3(
        private val obj: RealmObjectReference<out BaseRealmObject>,
        private val key: PropertyKey,
        private val value: Any,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any?> {
    override fun invoke(realmAny: RealmAny): Any? {
        val listPtr = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Clearing before inserting leaves the list holding only the new elements.
        RealmInterop.realm_list_clear(listPtr)
        // The elements come from the stored value, not the callback argument, so value must be a
        // RealmAny or the cast throws ClassCastException. Inserting at index 0 of the empty list
        // keeps the source order.
        return realmAnyListOperator(obj.mediator, obj.owner, listPtr, false, false).insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
