/*
 * Replaces the contents of a RealmAny property with a list. It creates the list in the property,
 * empties it, wraps it in a list operator and inserts every element of the value given at
 * construction starting at index 0, using the stored update policy and cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.voiceMessage

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmListT
import io.realm.kotlin.internal.interop.RealmObjectInterop
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

internal class VoiceMessageSetValue11(
        private val obj: RealmObjectReference<out BaseRealmObject>,
        private val key: Long,
        private val value: Any?,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<Any, RealmObjectInterop>
) : Function1<RealmAny, Any> {
  override fun invoke(realmValue: RealmAny): Any {
    val listPointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
    // Clearing before inserting at index 0 leaves exactly the new elements, in their original
    // order.
    RealmInterop.realm_list_clear(listPointer)
    val list = realmAnyListOperator(
            obj.mediator,
            obj.owner,
            listPointer,
            false,
            false
    )
    // Returns whatever insertAll reports; value must be a RealmAny or the cast throws.
    return list.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
  }
}
