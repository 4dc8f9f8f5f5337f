/*
 * Binds a managed object reference and property key, then writes each RealmValue it receives to
 * that property with no conversion.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.voiceMessage

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.types.BaseRealmObject

internal class VoiceMessageSetValue13(
        private val obj: RealmObjectReference<out BaseRealmObject>,
        private val key: Long
) : Function1<RealmValue, Unit> {
  override fun invoke(realmValue: RealmValue) {
    // The body is the same as VoiceMessageSetValue1; the caller supplies a value matching the
    // property.
    RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
  }
}
