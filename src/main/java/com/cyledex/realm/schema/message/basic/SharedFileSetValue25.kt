// Calls Realm's internal members directly, as the compiler-inlined setter does.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

/**
 * Forwards a RealmValue that is already in transport form to property `$key` of `$obj`. No
 * RealmAny unwrapping, object copying or collection rebuilding is done here.
 */
internal class `SharedFile$special$$inlined$setValue$io_realm_kotlin_library$25`(
  private val `$obj`: RealmObjectReference<SharedFile>,
  private val `$key`: Long
): Function1<RealmValue, Unit> {
  override fun invoke(realmValue: RealmValue) {
    // Only the Long key needs converting, into a PropertyKey.
    RealmObjectHelper.setValueTransportByKey(`$obj`, PropertyKey(`$key`), realmValue)
  }
}
