/*
 * Callback that replaces a dictionary property of a managed SharedFile with the dictionary in the
 * captured value, and ignores realmValue. It opens the stored map with realm_set_dictionary and
 * clears it. It then wraps the map in a RealmAny map operator and copies every entry with putAll,
 * using the update policy and cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class SharedFileSetValue100(
   private val obj: RealmObjectReference<SharedFile>,
   private val key: Long,
   private val value: Any?,
   private val updatePolicy: UpdatePolicy,
   private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
): Function1<RealmAny, Unit> {
   override fun invoke(realmValue: RealmAny) {
      obj.let {
         val setRealmMap = RealmInterop.realm_set_dictionary(
               it.objectPointer, 
               PropertyKey(key), 
            )
         // Clearing first makes this a replacement: a stored {a, b} set to {b, c} ends as {b, c},
         // not {a, b, c}.
         RealmInterop.realm_dictionary_clear(setRealmMap)
         val dictionary =
               (
               io.realm.kotlin.internal.realmAnyMapOperator(
               it.mediator, 
               it.owner, 
               setRealmMap, 
               false, 
               false, 
            ))
         // The cast throws if value is not a RealmAny.
         dictionary.putAll((value as RealmAny).asDictionary() as Map<String, RealmAny>, updatePolicy, cache)
      }
   }
}
