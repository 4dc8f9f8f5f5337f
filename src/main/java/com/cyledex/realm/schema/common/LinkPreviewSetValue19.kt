// Realm's inlined accessors call the library's internal API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.common

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * Replaces a list-valued property of a managed LinkPreview, found by key, with the elements of the
 * RealmAny held in value.
 */
class LinkPreviewSetValue19(
    private val obj: RealmObjectReference<LinkPreview>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any> {
    /**
     * Gets the native list at key, clears it, wraps it in a RealmAny list operator bound to the
     * owner, then inserts every element of value's list from index 0 and returns insertAll's
     * result.
     */
    override fun invoke(realmValue: RealmAny): Any {
        val list = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Without the clear, inserting at 0 would prepend: for example, old [a, b] and value [x]
        // would give [x, a, b] instead of [x].
        RealmInterop.realm_list_clear(list)
        val mediator = obj.mediator
        val managedList =
            realmAnyListOperator(
                mediator,
                obj.owner,
                list,
                false,
                false
            )
        return managedList.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
