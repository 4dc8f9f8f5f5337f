/*
 * A mutable property reference for SharedFile.isWatermarked, a nullable Boolean whose getter
 * returns java.lang.Boolean rather than a primitive.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFileIsWatermarkedProperty : MutablePropertyReference1Impl(
    SharedFile::class.java, "isWatermarked",
    "isWatermarked()Ljava/lang/Boolean;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFile).isWatermarked

    /**
     * Accepts null, which the cast to Boolean? passes through.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile).isWatermarked = value as Boolean?
    }
}
