/*
 * A reflective get/set pair for the Int receivedAnnotationsCount of a SharedFile, which get
 * returns boxed.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFileReceivedAnnotationsCountProperty : MutablePropertyReference1Impl(
    SharedFile::class.java, "receivedAnnotationsCount", "getReceivedAnnotationsCount()I", 0
) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFile).receivedAnnotationsCount

    /**
     * Accepts any Number and truncates it with toInt, so a Long of 3 stores 3 and 7.8 stores 7.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile).receivedAnnotationsCount = (value as Number).toInt()
    }
}
