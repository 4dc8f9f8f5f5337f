/*
 * Resets a list property of a managed object to the elements of the RealmAny list in value. The
 * property is set to a list and cleared, then refilled by insertAll, which receives updatePolicy
 * and the cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class ConnectionInfoSpecialSetValue19(private val `obj`: RealmObjectReference<out BaseRealmObject>, private val key: Long,
    private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) :
    (RealmAny) -> Any? {
    override fun invoke(realmValue: RealmAny): Any? {
      val nativePointer = RealmInterop.realm_set_list(obj.`objectPointer`, PropertyKey(key))
      // Clearing first makes the insert below replace the contents instead of adding to them.
      RealmInterop.realm_list_clear(nativePointer)
      val operator = realmAnyListOperator(obj.`mediator`, obj.`owner`, nativePointer, false, false)
      // Starting at index 0 of the cleared list keeps the element order; a value that is not a
      // RealmAny throws at the cast.
      return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
  }
