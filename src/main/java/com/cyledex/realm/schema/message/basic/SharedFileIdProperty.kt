/*
 * Exposes the _id string of a SharedFile as a mutable property reference keyed by the get_id
 * getter signature.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFileIdProperty : MutablePropertyReference1Impl(SharedFile::class.java, "_id",
    "get_id()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFile)._id

    /**
     * A null id fails the non-null String cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile)._id = value as String
    }
}
