/*
 * Replaces the dictionary in one property of a managed Realm object with the dictionary carried by
 * the RealmAny given at construction. invoke gets the native dictionary for targetKey, removes
 * every entry, and then puts all entries of the new dictionary through the map operator of Realm,
 * passing the update policy and cache along. The suppressed visibility errors let the file call
 * internal Realm interop code.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

public class MapSetterTwo public constructor(
  private val target: RealmObjectReference<*>, private val targetKey: Long,
  private val value: RealmAny, private val updatePolicy: UpdatePolicy,
  private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
  override fun invoke(realmValue: RealmAny): Unit {
    val nativePointer: NativePointer<RealmMapT> =
        RealmInterop.realm_set_dictionary(target.objectPointer, PropertyKey(targetKey))
    // Without this clear, keys that appear only in the old dictionary would survive next to the
    // new entries.
    RealmInterop.realm_dictionary_clear(nativePointer)
    // The operator is bound to the owner of the target, so any object values are written into the
    // same realm as the target object.
    with(
        realmAnyMapOperator(
            target.mediator, target.owner, nativePointer, false, false
        )
    ) { putAll(value.asDictionary(), updatePolicy, cache) }
  }
}
