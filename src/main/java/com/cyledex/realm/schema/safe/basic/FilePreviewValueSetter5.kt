// Realm's inlined accessors reach into library internals.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

/**
 * Writes an already converted RealmValue straight into the property identified by key on obj, with
 * no conversion or import step.
 */
internal class FilePreviewValueSetter5(private val obj: RealmObjectReference<FilePreview>, private val key: Long) :
    (RealmValue) -> Unit {
    /**
     * Turning a Kotlin value into realmValue is left to the caller.
     */
    override operator fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
