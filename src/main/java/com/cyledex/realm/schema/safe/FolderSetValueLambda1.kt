/*
 * Writes an already converted RealmValue into one property of a managed object, naming the
 * property by its raw Long key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.safe

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

public class FolderSetValueLambda1(
    private val reference: RealmObjectReference<*>,
    private val key: Long
) : Function1<RealmValue, Unit> {
    /**
     * The key is wrapped in a PropertyKey on each call, and realmValue goes to
     * setValueTransportByKey as it is.
     */
    override fun invoke(realmValue: RealmValue): Unit = RealmObjectHelper.setValueTransportByKey(
        reference,
        PropertyKey(key), realmValue
    )
}
