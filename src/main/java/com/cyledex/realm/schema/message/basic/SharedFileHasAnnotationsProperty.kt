/*
 * A reflective handle that reads and writes the non-null Boolean hasAnnotations on a SharedFile,
 * which get returns boxed.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFileHasAnnotationsProperty : MutablePropertyReference1Impl(
    SharedFile::class.java, "hasAnnotations", "getHasAnnotations()Z", 0
) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFile).hasAnnotations

    /**
     * Null is rejected because the cast targets a non-null Boolean.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile).hasAnnotations = value as Boolean
    }
}
