// Calls Realm's internal members directly, as the compiler-inlined setter does.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * Resets the dictionary under `$key` on `$obj` to the contents of `$value`. realmValue is ignored,
 * and `$value` must be a RealmAny wrapping a dictionary.
 */
internal class `SharedFile$special$$inlined$setValue$io_realm_kotlin_library$28`(
  private val `$obj`: RealmObjectReference<SharedFile>,
  private val `$key`: Long,
  private val `$value`: kotlin.Any?,
  private val `$updatePolicy`: UpdatePolicy,
  private val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>
): Function1<RealmAny, Unit> {
  override fun invoke(realmValue: RealmAny) {
    val userDictionary: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(`$obj`.objectPointer, PropertyKey(`$key`))
    // Clearing before putAll leaves the stored map with only the new entries; for example, {k:1}
    // replaced by {m:2} gives {m:2}.
    RealmInterop.realm_dictionary_clear(userDictionary)
    // `$updatePolicy` and `$cache` are forwarded to putAll together with the entries.
    realmAnyMapOperator(`$obj`.mediator, `$obj`.owner, userDictionary, false, false)
      .putAll((`$value` as RealmAny).asDictionary(), `$updatePolicy`, `$cache`)
  }
}
