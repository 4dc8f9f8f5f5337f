/*
 * Exposes ConnectionInfo.eCreated as a singleton mutable property reference; get returns the
 * stored eCreated object, and set casts its argument to eCreated?, so null is stored and other
 * types throw ClassCastException.
 */
package com.cyledex.realm.schema.user.basic

import com.cyledex.realm.schema.common.eCreated
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ConnectionInfoFieldECreated : MutablePropertyReference1Impl(
    ConnectionInfo::class.java,
    "eCreated",
    "getECreated()Lcom/cyledex/realm/schema/common/eCreated;",
    0,
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ConnectionInfo).eCreated
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as ConnectionInfo).eCreated = value as eCreated?
    }
}
