/*
 * Gives generic code read and write access to SharedMedia.file, a nullable SharedFile, through a
 * property reference.
 */
package com.cyledex.realm.schema.sharedMedia

import com.cyledex.realm.schema.message.basic.SharedFile
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedMediaFileField :
    MutablePropertyReference1Impl(
        SharedMedia::class.java,
        "file",
        "getFile()Lcom/cyledex/realm/schema/message/basic/SharedFile;",
        0
    ) {
    override fun get(receiver: Any?): Any? = (receiver as SharedMedia).file

    /**
     * null is accepted and stored as is; a value of any other type throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedMedia).file = value as SharedFile?
    }
}
