@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.common

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

/**
 * Sets a property of a [LinkPreview], given by its key, from a realm value transport.
 */
class LinkPreviewSpecialSetValue13(
    private val obj: RealmObjectReference<LinkPreview>,
    private val key: Long
) : Function1<RealmValue, Unit> {
    /**
     * Writes the transport unchanged. Unlike the RealmAny setters, this does not call checkValid
     * before the write.
     */
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
