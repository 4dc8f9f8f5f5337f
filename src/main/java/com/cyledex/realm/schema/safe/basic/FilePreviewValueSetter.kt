@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

// Writes a transport value into the property identified by key on the referenced object.
class FilePreviewValueSetter(
    private val obj: RealmObjectReference<FilePreview>,
    private val key: Long
) : (RealmValue) -> Unit {
    /**
     * The object and key are fixed at construction, so every call writes to the same property.
     */
    override fun invoke(
        realmValue: RealmValue
    ) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
