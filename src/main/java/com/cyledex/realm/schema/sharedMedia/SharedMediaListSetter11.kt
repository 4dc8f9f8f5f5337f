/*
 * Replaces a SharedMedia mixed-value property with a list. invoke sets the property, chosen by
 * key, to a native list, empties it, and inserts the elements of the constructor's value. The
 * file-level suppression makes the library's internal APIs reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.sharedMedia

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.UnmanagedToManagedObjectCache
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmListT
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.RealmAny

public class SharedMediaListSetter11(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val listInterop: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        RealmInterop.realm_list_clear(listInterop)
        // The list is empty at this point, so inserting at index 0 keeps value's order: [a, b, c]
        // ends as [a, b, c]. The cast throws if value is not a RealmAny, and insertAll's result is
        // returned.
        return realmAnyListOperator(obj.mediator, obj.owner, listInterop, false, false)
            .insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
