/*
 * Resets a RealmAny list property of a managed object to the list carried by the stored value,
 * forwarding the update policy and the cache, and returns the result of insertAll. Suppressing the
 * visibility errors gives access to internal library members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

public class FileSetListValue47 public constructor(
    private val obj: RealmObjectReference<out BaseRealmObject>,
    private val key: Long,
    private val `value`: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any> {
    override fun invoke(realmValue: RealmAny): Any {
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Without this clear, the stored elements would be inserted in front of the existing ones.
        // The stored value must be a RealmAny, or the cast fails.
        RealmInterop.realm_list_clear(nativePointer)
        return realmAnyListOperator(obj.mediator, obj.owner, nativePointer,
                false, false)
                .insertAll(0, (this.value as RealmAny).asList(),
                updatePolicy, cache)
    }
}
