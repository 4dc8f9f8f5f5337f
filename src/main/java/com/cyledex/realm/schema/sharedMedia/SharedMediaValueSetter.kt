@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.sharedMedia

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.RealmValue

// Writes a transport value into the given column key of a managed SharedMedia object.
class SharedMediaValueSetter(private val obj: RealmObjectReference<SharedMedia>, private val key: Long) : (RealmValue) -> Unit { 
        /**
         * key must be a column key of SharedMedia's table; this class passes it on unchanged.
         */
        override fun invoke(value: RealmValue) { RealmObjectHelper.setValueTransportByKey(obj, key, value)}
 }
