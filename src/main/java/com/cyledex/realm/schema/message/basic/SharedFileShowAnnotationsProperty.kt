/*
 * A mutable property reference that reads and writes the non-null Boolean showAnnotations flag on
 * a SharedFile.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFileShowAnnotationsProperty : MutablePropertyReference1Impl(
    SharedFile::class.java, "showAnnotations", "getShowAnnotations()Z", 0
) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFile).showAnnotations

    /**
     * A null or non-Boolean value fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile).showAnnotations = value as Boolean
    }
}
