/*
 * Replaces a list-typed property with the elements of the RealmAny list captured at construction:
 * invoke clears the native list, then inserts every element through a RealmAny list operator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmListT
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

public class UserServicesSetValue3(
    private val obj: RealmObjectReference<*>,
    private val key: PropertyKey,
    private val `value`: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any? {
    override fun invoke(realmValue: RealmAny): Any? {
        val listPointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Clearing first means the property ends up holding only the new elements.
        RealmInterop.realm_list_clear(listPointer)
            
        val listOperator = realmAnyListOperator(obj.mediator, obj.owner, listPointer, false, false)
        // Inserting at 0 into the empty list keeps the source order, so [a, b, c] stays [a, b, c];
        // the stored value must be a RealmAny list or the cast throws.
        return listOperator.insertAll(0, (this.`value` as RealmAny).asList(), updatePolicy, cache)
    }
}
