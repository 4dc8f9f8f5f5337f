/*
 * Stores a prepared RealmValue directly into the keyed property of the managed object, doing no
 * conversion, validation or copying itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.common

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.types.BaseRealmObject

@Suppress(
    "NAME_SHADOWING",
    "TOO_MANY_CREATED_ARGUMENTS",
    "UNCHECKED_CAST"
)
public class UrlParsedValueSetterAlt : (RealmValue) -> Unit {
    private val obj: RealmObjectReference<out BaseRealmObject>

    private val key: PropertyKey

    public constructor(
        obj: RealmObjectReference<out BaseRealmObject>,
        key: PropertyKey,
    ): super() {
        this.obj = obj
        this.key = key
    }

    public override operator fun invoke(realmValue: RealmValue): Unit {
        // realmValue goes through as given, so converting it to the property's type is left to the
        // caller.
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
