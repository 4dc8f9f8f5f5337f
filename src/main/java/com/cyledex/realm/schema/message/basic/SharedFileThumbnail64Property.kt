/*
 * A mutable property reference for a SharedFile's nullable thumbnail64 field, typed as the
 * Thumbnail class from the safe schema package.
 */
package com.cyledex.realm.schema.message.basic

import com.cyledex.realm.schema.safe.basic.Thumbnail
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFileThumbnail64Property : MutablePropertyReference1Impl(
    SharedFile::class.java, "thumbnail64",
    "getThumbnail64()Lcom/cyledex/realm/schema/safe/basic/Thumbnail;", 0
) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFile).thumbnail64

    /**
     * Null passes the Thumbnail? cast and is assigned, while other types throw.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile).thumbnail64 = value as Thumbnail?
    }
}
