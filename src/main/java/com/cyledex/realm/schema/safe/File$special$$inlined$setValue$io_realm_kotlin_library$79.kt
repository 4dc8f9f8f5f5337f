/*
 * Replaces the list in one property of a managed object, picked by a numeric key, with the
 * elements of the captured value. That value must be a RealmAny, or the cast throws
 * ClassCastException. invoke gets the native list and inserts every element from index 0 through a
 * RealmAny list operator, then returns the result of insertAll.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

public class `File$special$$inlined$setValue$io_realm_kotlin_library$79` (
    private val obj: RealmObjectReference<*>,

    private val key: Long,
    private val value: Any?,

    private val updatePolicy: UpdatePolicy,

    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny)-> Any?{

    override fun invoke(realmValue: RealmAny): Any? {
        return RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
            .let {
                // Clearing the list before insertAll means the property ends up holding only the
                // new elements.
                RealmInterop.realm_list_clear(it)
                realmAnyListOperator(
                    obj.mediator,
                    obj.owner,
                    it,
                    false,
                    false
                ).insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
            }
    }
}
