/*
 * Exposes SharedFile.owner as a reflective mutable property reference whose get and set cast the
 * receiver to SharedFile.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFileOwnerProperty : MutablePropertyReference1Impl(
    SharedFile::class.java, "owner", "getOwner()Ljava/lang/String;", 0) {

    public override fun get(receiver: Any?): Any? {
        return (receiver as SharedFile).owner
    }

    /**
     * A null value is stored as null, while any other non-String type throws.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile).owner = value as String?
    }
}
