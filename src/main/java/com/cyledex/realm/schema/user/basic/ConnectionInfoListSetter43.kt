/*
 * Replaces the list stored under one property of a managed object with the elements of a RealmAny
 * list supplied at construction, and returns whatever the list operator's insertAll reports.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmListT
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * The elements always come from the constructor's value, which must be a RealmAny holding a list,
 * or the cast throws.
 */
class ConnectionInfoListSetter43(private val obj: RealmObjectReference<*>, private val key: PropertyKey, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val pointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Clearing and then inserting at index 0 leaves exactly value's elements in their order;
        // any elements already present would otherwise stay after them.
        RealmInterop.realm_list_clear(pointer)
        return realmAnyListOperator(obj.mediator, obj.owner, pointer, false, false)
                .insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
