/*
 * Makes the property a list, empties it, and inserts the elements of the list held in the stored
 * value. The result of insertAll is handed back to the caller as the return value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.UnmanagedToManagedObjectCache
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmListT
import io.realm.kotlin.types.RealmAny

/**
 * Replaces the property with a new list holding the elements of the [RealmAny] value.
 */
class `UserProfile$special$$inlined$setValue$io_realm_kotlin_library$23` (private val obj: RealmObjectReference<*>, private val key: Long, private val `value`: Any, private val updatePolicy: UpdatePolicy, private val cache: UnmanagedToManagedObjectCache) : Function1<RealmAny, Any?> {
    
    override fun invoke(realmValue: io.realm.kotlin.types.RealmAny): Any? {
        val pointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // After the clear the list is empty, so inserting at index 0 keeps the source order:
        // elements a, b, c land at 0, 1 and 2.
        RealmInterop.realm_list_clear(pointer)
        // Elements come from the value field cast to RealmAny, not from the argument, and a value
        // of another type throws ClassCastException.
        return realmAnyListOperator(
            obj.mediator,
            obj.owner,
            pointer,
            false,
            false
        ).insertAll(0, (`value` as io.realm.kotlin.types.RealmAny).asList(), updatePolicy, cache)
    }
}
