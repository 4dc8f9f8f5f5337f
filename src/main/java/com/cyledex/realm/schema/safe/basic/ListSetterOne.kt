/*
 * Replaces the list in one property of a managed Realm object with the list carried by the
 * RealmAny given at construction. invoke gets the native list for targetKey, empties it, and then
 * inserts every element from index 0 through the list operator of Realm, passing the update policy
 * and cache along. The suppressed visibility errors let the file call internal Realm interop code.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmListT
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

public class ListSetterOne public constructor(
  private val target: RealmObjectReference<*>, private val targetKey: Long,
  private val value: RealmAny, private val updatePolicy: UpdatePolicy,
  private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any? {
  override fun invoke(realmValue: RealmAny): Any? {
    // The property key is rebuilt from the raw targetKey on each call and resolved against the
    // object pointer of the target.
    val nativePointer: NativePointer<RealmListT> =
        RealmInterop.realm_set_list(target.objectPointer, PropertyKey(targetKey))
    // Clearing first means the property ends up holding only the new elements, not the old
    // contents followed by them.
    RealmInterop.realm_list_clear(nativePointer)
    // Inserting at index 0 into the emptied list keeps the elements in the order they had in the
    // source list, and the call returns what insertAll reports.
    return realmAnyListOperator(
        target.mediator, target.owner, nativePointer, false, false
    ).insertAll(0, value.asList(), updatePolicy, cache)
  }
}
