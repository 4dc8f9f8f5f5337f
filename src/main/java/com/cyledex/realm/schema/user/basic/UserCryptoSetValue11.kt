/*
 * Replaces a list property of a managed Realm object with the elements of the captured RealmAny
 * list. It gets the native list for the property by key, empties it, and then inserts every
 * element from the start through the library's RealmAny list operator. That step uses the given
 * update policy and cache, and invoke returns whatever insertAll returns.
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

internal class UserCryptoSetValue11(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: UnmanagedToManagedObjectCache) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val listRef: NativePointer<RealmListT> = RealmInterop.realm_set_list(this.obj.objectPointer, PropertyKey(key))
        // Because the list is cleared first, the old elements are replaced rather than merged; a
        // captured value that is not a RealmAny throws when it is cast.
        RealmInterop.realm_list_clear(listRef)
        return realmAnyListOperator(this.obj.mediator, this.obj.owner, listRef, false, false)
            .insertAll(0, (this.value as RealmAny).asList(), updatePolicy, cache)
    }
}
