/*
 * Gives generic code read and write access to SharedMedia._id through a property reference.
 * SharedMediaPrimaryKeyField targets the same property.
 */
package com.cyledex.realm.schema.sharedMedia

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedMediaIdField :
    MutablePropertyReference1Impl(SharedMedia::class.java, "_id", "get_id()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedMedia)._id

    /**
     * A null value throws at the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedMedia)._id = value as String
    }
}
