/*
 * Wraps a write into the RealmAny dictionary property `$key` of `$obj`: invoking it empties the
 * native dictionary and refills it from the captured `$value`, with the captured update policy and
 * cache passed to putAll.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class `File$special$$inlined$setValue$io_realm_kotlin_library$92`(private val `$obj`: RealmObjectReference<*>, private val
        `$key`: Long, private val `$value`: Any?, private val `$updatePolicy`:
        UpdatePolicy, private val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>) :
    (RealmAny) -> Unit {
  override fun invoke(realmValue: RealmAny) {
    // Replaces the stored dictionary with the entries of the new value
    val dictionaryPointer =
        RealmInterop.realm_set_dictionary(`$obj`.objectPointer, PropertyKey(`$key`))
    // Without this clear, older keys not present in `$value` would remain.
    RealmInterop.realm_dictionary_clear(dictionaryPointer)
    // The cast fails if `$value` is null or not a RealmAny.
    realmAnyMapOperator(`$obj`.mediator, `$obj`.owner, dictionaryPointer, false,
        false).putAll((`$value` as RealmAny).asDictionary(), `$updatePolicy`, `$cache`)
  }
}
