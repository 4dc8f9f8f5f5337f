/*
 * Rewrites one list-typed property of a managed object: realm_set_list gets the native list for
 * the property key, realm_list_clear empties it, and a RealmAny list operator inserts the new
 * elements.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmListT
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class `File$special$$inlined$setValue$io_realm_kotlin_library$71`(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Any? {
    override fun invoke(realmValue: RealmAny): Any? {
        // Replace the stored list with the elements of the new value
        val valueListPtr: NativePointer<RealmListT> = RealmInterop.realm_set_list(
            obj.objectPointer,
            PropertyKey(key)
        )
        // Clearing before inserting leaves only the new elements, so old [a, b, c] with new [x]
        // ends as [x].
        RealmInterop.realm_list_clear(valueListPtr)
        // Inserting at 0 into the empty list keeps the source order; a null value fails at !!
        // before anything is inserted.
        return realmAnyListOperator(
            obj.mediator,
            obj.owner,
            valueListPtr,
            false,
            false,
        ).insertAll(0, (value as RealmAny?)!!.asList(), updatePolicy, cache)
    }
}
