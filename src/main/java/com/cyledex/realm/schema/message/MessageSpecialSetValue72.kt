/*
 * Swaps the dictionary in one Message property for the entries of the stored RealmAny. A native
 * dictionary is set on the property and cleared, then a RealmAny map operator puts every entry.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.message

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.RealmAny

public class MessageSpecialSetValue72(
  public val obj: RealmObjectReference<Message>,
  public val key: Long,
  public val value: Any?,
  public val updatePolicy: UpdatePolicy,
  public val cache: Map<*, *>
) : (RealmAny) -> Unit {
  public override fun invoke(realmValue: RealmAny) {
    val reference = obj
    val keyValue = key
    // This throws for a null value, a non-RealmAny value or a RealmAny that is not a dictionary,
    // before any write happens.
    val value = (value as RealmAny).asDictionary()
    val updatePolicy = updatePolicy
    val cache = cache
    val knativePointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(reference.objectPointer, PropertyKey(keyValue))
    // Clearing before putAll keeps stale keys out: old {x:1} and new {y:2} give {y:2} alone.
    RealmInterop.realm_dictionary_clear(knativePointer)
    val map = realmAnyMapOperator(reference.mediator, reference.owner, knativePointer, false, false)
    map.putAll(value, updatePolicy, cache)
  }
}
