/*
 * Exposes ConnectionInfo.isRequestedByInvitee as a singleton mutable property reference; get boxes
 * the flag, and set casts its argument to non-null Boolean, so null or other types throw.
 */
package com.cyledex.realm.schema.user.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ConnectionInfoFieldIsRequestedByInvitee : MutablePropertyReference1Impl(
    ConnectionInfo::class.java,
    "isRequestedByInvitee",
    "isRequestedByInvitee()Z",
    0,
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ConnectionInfo).isRequestedByInvitee
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as ConnectionInfo).isRequestedByInvitee = value as Boolean
    }
}
