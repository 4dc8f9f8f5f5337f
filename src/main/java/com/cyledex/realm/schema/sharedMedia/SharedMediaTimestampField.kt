/*
 * Gives generic code read and write access to SharedMedia.timestamp through a property reference.
 */
package com.cyledex.realm.schema.sharedMedia

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedMediaTimestampField :
    MutablePropertyReference1Impl(SharedMedia::class.java, "timestamp", "getTimestamp()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedMedia).timestamp

    /**
     * toInt narrows any Number: 3000000000L wraps to -1294967296, and 5.7 becomes 5.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedMedia).timestamp = (value as Number).toInt()
    }
}
