/*
 * Replaces the dictionary stored in one property of a managed Realm object with the entries of the
 * RealmAny dictionary in value. The suppression lets the file call Realm's internal members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class ConnectionInfoSpecialSetValue12(private val `obj`: RealmObjectReference<out BaseRealmObject>, private val key: Long,
    private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) :
    (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny): Unit {
      val nativePointer = RealmInterop.realm_set_dictionary(obj.`objectPointer`, PropertyKey(key))
      // Clearing right after realm_set_dictionary leaves the native dictionary empty, so only the
      // new entries remain.
      RealmInterop.realm_dictionary_clear(nativePointer)
      val operator = realmAnyMapOperator(obj.`mediator`, obj.`owner`, nativePointer, false, false)
      // value must be a RealmAny or the cast throws ClassCastException; updatePolicy and cache go
      // with the entries into putAll.
      operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
  }
