/*
 * Callback that replaces a list property of a managed SharedFile with the list in the captured
 * value, and ignores realmValue. It opens the stored list with realm_set_list and clears it. It
 * then inserts every element at index 0 through a RealmAny list operator with the update policy
 * and cache, and returns insertAll's result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class SharedFileSetValue103(
   private val obj: RealmObjectReference<SharedFile>,
   private val key: Long,
   private val value: Any?,
   private val updatePolicy: UpdatePolicy,
   private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
): Function1<RealmAny, Any> {
   override fun invoke(realmValue: RealmAny): Any {
      return obj.let {
         val setRealmList = RealmInterop.realm_set_list(
               it.objectPointer, 
               PropertyKey(key), 
            )
         // Clearing first empties the list before insertion, so a stored [x, y] set to [a] ends as
         // [a].
         RealmInterop.realm_list_clear(setRealmList)
         (
               io.realm.kotlin.internal.realmAnyListOperator(
               it.mediator, 
               it.owner, 
               setRealmList, 
               false, 
               false, 
            )).insertAll(0, (value as RealmAny).asList() as Collection<RealmAny>, updatePolicy, cache)
      }
   }
}
