/*
 * Replaces a dictionary property of a managed object with the entries of the RealmAny dictionary
 * given to the constructor; nothing is returned, and Suppress allows the internal Realm calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.RealmAny

internal class UserProfileMapSetter60(private val obj: RealmObjectReference<*>, private val key: PropertyKey, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: io.realm.kotlin.internal.UnmanagedToManagedObjectCache) : (RealmAny) -> Unit {
  override fun invoke(realmValue: RealmAny) {
  
  val pointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
  // The dictionary is cleared first, so keys that are missing from the new value do not survive
  // the write.
  RealmInterop.realm_dictionary_clear(pointer)
  val operator = realmAnyMapOperator(obj.mediator, obj.owner, pointer, false, false)
    // putAll passes updatePolicy and cache on for the entries, and the cast throws
    // ClassCastException if value is not a RealmAny.
    operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)}
  }
