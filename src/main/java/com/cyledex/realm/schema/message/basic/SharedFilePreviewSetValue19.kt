/*
 * Replaces a list property of a managed object with the elements of the captured RealmAny list. It
 * acts as a callback that returns the result of insertAll. The native list is looked up by key,
 * cleared, then refilled.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

public class SharedFilePreviewSetValue19 public constructor(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : kotlin.Function1<RealmAny, kotlin.Any?> {
    override fun invoke(realmValue: RealmAny): kotlin.Any? {
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Because the list is emptied first, inserting at index 0 keeps the source order. For
        // example, a source of [x, y] leaves exactly [x, y] with no old elements after it.
        RealmInterop.realm_list_clear(nativePointer)
        return realmAnyListOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false
        ).insertAll(
            0,
            (value as RealmAny).asList(),
            updatePolicy,
            cache)
    }
}
