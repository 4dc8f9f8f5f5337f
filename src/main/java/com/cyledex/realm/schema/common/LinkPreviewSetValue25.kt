// Realm's inlined accessors call the library's internal API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.common

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

/**
 * Writes an already converted RealmValue straight into the property of a managed LinkPreview
 * identified by key.
 */
class LinkPreviewSetValue25(
    private val obj: RealmObjectReference<LinkPreview>,
    private val key: Long,
) : Function1<RealmValue, Unit> {
    /**
     * No conversion happens here, so callers must pass a transport that matches the property's
     * type.
     */
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
