/*
 * Replaces the contents of a RealmAny property with a dictionary. It creates the dictionary in the
 * property, empties it, wraps it in a map operator and copies in every entry of the value given at
 * construction, using the stored update policy and cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.voiceMessage

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.internal.interop.RealmObjectInterop
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

internal class VoiceMessageSetValue12(
        private val obj: RealmObjectReference<out BaseRealmObject>,
        private val key: Long,
        private val value: Any?,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<Any, RealmObjectInterop>
) : Function1<RealmAny, Unit> {
  override fun invoke(realmValue: RealmAny) {
    val dictionaryPointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
    // Clearing first means keys missing from the new dictionary do not survive the write.
    RealmInterop.realm_dictionary_clear(dictionaryPointer)
    val dictionary = realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            dictionaryPointer,
            false,
            false
    )
    // Value must be a RealmAny or the cast throws before anything is inserted into the now empty
    // dictionary.
    dictionary.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
  }
}
