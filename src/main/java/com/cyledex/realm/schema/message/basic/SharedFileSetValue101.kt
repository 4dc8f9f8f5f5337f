/*
 * Callback that hands an already converted RealmValue straight to RealmObjectHelper, which stores
 * it under the captured column key of a managed SharedFile.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

class SharedFileSetValue101(
   private val obj: RealmObjectReference<SharedFile>,
   private val key: Long,
): Function1<RealmValue, Unit> {
   /**
    * realmValue is passed on without any conversion or check.
    */
   override fun invoke(realmValue: RealmValue) {
      obj.let {
         RealmObjectHelper.setValueTransportByKey(it, PropertyKey(key), realmValue)
      }
   }
}
