/*
 * Overwrites a list property of a managed Realm object with the elements of the captured RealmAny.
 * It gets the property's native list by key and clears it. It then inserts all elements at index 0
 * through the library's RealmAny list operator, using the given update policy and cache, and
 * returns that insert's result.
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

internal class UserCryptoSetValue15(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: UnmanagedToManagedObjectCache) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val listRef: NativePointer<RealmListT> = RealmInterop.realm_set_list(this.obj.objectPointer, PropertyKey(key))
        // Emptying the list first means that the stored list ends up holding exactly the new
        // elements, and a captured value that is not a RealmAny throws on the cast.
        RealmInterop.realm_list_clear(listRef)
        return realmAnyListOperator(this.obj.mediator, this.obj.owner, listRef, false, false)
            .insertAll(0, (this.value as RealmAny).asList(), updatePolicy, cache)
    }
}
