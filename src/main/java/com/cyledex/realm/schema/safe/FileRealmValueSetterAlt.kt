/*
 * A callback that writes an already-converted native RealmValue into the property whose key was
 * stored at construction, passing it to the Realm helper unchanged and without its own checks.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.safe

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

class FileRealmValueSetterAlt(
    private val obj: RealmObjectReference<out io.realm.kotlin.types.BaseRealmObject>,
    private val key: Long
) : (RealmValue) -> Unit {
    override operator fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
