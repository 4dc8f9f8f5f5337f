/*
 * Wraps a write into the RealmAny list property `$key` of `$obj`: invoking it resets the native
 * list, inserts the elements of the captured `$value` and returns whatever insertAll reports.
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

class `File$special$$inlined$setValue$io_realm_kotlin_library$91`(private val `$obj`: RealmObjectReference<*>, private val
        `$key`: Long, private val `$value`: Any?, private val `$updatePolicy`:
        UpdatePolicy, private val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>) :
    (RealmAny) -> Any? {
  override fun invoke(realmValue: RealmAny): Any? {
    // Replaces the stored list with the elements of the new value
    val listPointer = RealmInterop.realm_set_list(`$obj`.objectPointer, PropertyKey(`$key`))
    // After clearing, inserting at index 0 keeps the order of `$value` with nothing left over, so
    // [a, b] ends up as exactly [a, b].
    RealmInterop.realm_list_clear(listPointer)
    // The cast fails if `$value` is null or not a RealmAny.
    return realmAnyListOperator(`$obj`.mediator, `$obj`.owner, listPointer, false,
        false).insertAll(0, (`$value` as RealmAny).asList(), `$updatePolicy`, `$cache`)
  }
}
