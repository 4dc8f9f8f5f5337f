/*
 * Replaces a dictionary property of a ServiceMeta object with the captured value's entries: the
 * native dictionary at key is set and cleared, then every entry is put through a RealmAny map
 * operator using updatePolicy and cache. The invoke argument itself is unused.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.types.RealmAny

class ServiceMetaSpecialSetValue12(private val obj: RealmObjectReference<ServiceMeta>, private val key: Long, private val `value`: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<Any, Any?>) : Function1<RealmAny, Unit> {
  override fun invoke(realmValue: RealmAny) {
    val dictionary_ptr = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
    RealmInterop.realm_dictionary_clear(dictionary_ptr)
    val operator = realmAnyMapOperator(obj.mediator, obj.owner, dictionary_ptr, false, false)
    // value must hold a RealmAny; any other type makes the cast throw ClassCastException.
    operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
  }
}
