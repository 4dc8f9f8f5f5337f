/*
 * Overwrites a list property of a managed object with the list held in the constructor's RealmAny
 * value, returning the result of insertAll; the Suppress annotation permits the internal Realm
 * calls.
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
import io.realm.kotlin.types.RealmAny

internal class UserProfileListSetter63(private val obj: RealmObjectReference<*>, private val key: PropertyKey, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: io.realm.kotlin.internal.UnmanagedToManagedObjectCache) : (RealmAny) -> Any {
  override fun invoke(realmValue: RealmAny) : Any {
  
  val pointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, key)
  // Without this clear, the old elements would stay in place ahead of or behind the inserted ones.
  RealmInterop.realm_list_clear(pointer)
  val operator = realmAnyListOperator(obj.mediator, obj.owner, pointer, false, false)
    // Index 0 on the cleared list preserves the element order of value, and the cast fails with
    // ClassCastException when value is not a RealmAny.
    return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)}
  }
