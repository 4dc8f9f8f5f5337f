/*
 * Gives reflective get and set access to Channel._id by casting the receiver and the value.
 */
package com.cyledex.realm.schema.channel

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to the primary key Channel._id.
internal object PrimaryKeyProperty : MutablePropertyReference1Impl(
    Channel::class.java,
    "_id",
    "get_id()Ljava/lang/String;",
    0,
) {
    override fun get(receiver: Any?): Any? = (receiver as Channel)._id
    /**
     * The non-null String cast makes a null key throw instead of being stored.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Channel)._id = value as String
    }
}
