// Calls Realm's internal members directly, as the compiler-inlined setter does.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmListT
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * Swaps the list held in property `$key` of `$obj` for the list wrapped in `$value` and returns
 * insertAll's result. The realmValue parameter goes unused.
 */
internal class `SharedFile$special$$inlined$setValue$io_realm_kotlin_library$27`(
  private val `$obj`: RealmObjectReference<SharedFile>,
  private val `$key`: Long,
  private val `$value`: kotlin.Any?,
  private val `$updatePolicy`: UpdatePolicy,
  private val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>
): Function1<RealmAny, kotlin.Any> {
  override fun invoke(realmValue: RealmAny): kotlin.Any {
    val userList: NativePointer<RealmListT> = RealmInterop.realm_set_list(`$obj`.objectPointer, PropertyKey(`$key`))
    // Without this clear the new elements would be placed ahead of the old ones; with it, [1, 2]
    // stored and [3] given results in [3].
    RealmInterop.realm_list_clear(userList)
    // Inserting at index 0 into the emptied list keeps the source order, and the policy and cache
    // are passed along with the elements.
    return realmAnyListOperator(`$obj`.mediator, `$obj`.owner, userList, false, false)
      .insertAll(0, (`$value` as RealmAny).asList(), `$updatePolicy`, `$cache`)
  }
}
