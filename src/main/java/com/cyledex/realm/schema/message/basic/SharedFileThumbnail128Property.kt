/*
 * A reflective read-write handle on thumbnail128, a nullable Thumbnail from the safe schema
 * package held by a SharedFile.
 */
package com.cyledex.realm.schema.message.basic

import com.cyledex.realm.schema.safe.basic.Thumbnail
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFileThumbnail128Property : MutablePropertyReference1Impl(
    SharedFile::class.java, "thumbnail128",
    "getThumbnail128()Lcom/cyledex/realm/schema/safe/basic/Thumbnail;", 0
) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFile).thumbnail128

    /**
     * Null is accepted and assigned, while a value of any type other than Thumbnail fails the
     * cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile).thumbnail128 = value as Thumbnail?
    }
}
