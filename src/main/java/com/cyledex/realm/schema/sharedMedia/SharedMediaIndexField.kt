/*
 * Gives generic code read and write access to SharedMedia.index through a property reference.
 */
package com.cyledex.realm.schema.sharedMedia

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedMediaIndexField :
    MutablePropertyReference1Impl(SharedMedia::class.java, "index", "getIndex()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedMedia).index

    /**
     * Any Number is narrowed with toInt: 7L gives 7, and 2.9 gives 2.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedMedia).index = (value as Number).toInt()
    }
}
