/*
 * Binds a managed object reference and a property key into a callback that writes an already
 * converted RealmValue to that property.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.voiceMessage

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.types.BaseRealmObject

internal class VoiceMessageSetValue1(
        private val obj: RealmObjectReference<out BaseRealmObject>,
        private val key: Long
) : Function1<RealmValue, Unit> {
  override fun invoke(realmValue: RealmValue) {
    // No conversion happens here; the caller must pass a value fitting the property at key.
    RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
  }
}
