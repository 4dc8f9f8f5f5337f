/*
 * Writes an already-converted RealmValue into the FilePreview property addressed by key; each
 * instance acts as a one-argument function taking that value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

public
class FilePreviewSetValue13(
    private val obj: RealmObjectReference<FilePreview>,
    private val key: kotlin.Long
)  : kotlin.Function1<RealmValue, kotlin.Unit> {
    override fun invoke(realmValue: RealmValue) {
        // The raw key is wrapped as a PropertyKey on every call.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
