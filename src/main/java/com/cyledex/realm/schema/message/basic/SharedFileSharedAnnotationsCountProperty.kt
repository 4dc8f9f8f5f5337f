/*
 * A reflective handle on the Int sharedAnnotationsCount of a SharedFile, which reads it boxed and
 * writes it through toInt.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFileSharedAnnotationsCountProperty : MutablePropertyReference1Impl(
    SharedFile::class.java, "sharedAnnotationsCount", "getSharedAnnotationsCount()I", 0
) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFile).sharedAnnotationsCount

    /**
     * A Double of 4.5 stores 4, and null fails the Number cast before toInt runs.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile).sharedAnnotationsCount = (value as Number).toInt()
    }
}
