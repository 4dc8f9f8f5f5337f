/*
 * Gives generic code read and write access to SharedMedia.folder, a nullable SharedFolder, through
 * a property reference.
 */
package com.cyledex.realm.schema.sharedMedia

import com.cyledex.realm.schema.message.basic.SharedFolder
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedMediaFolderField :
    MutablePropertyReference1Impl(
        SharedMedia::class.java,
        "folder",
        "getFolder()Lcom/cyledex/realm/schema/message/basic/SharedFolder;",
        0
    ) {
    override fun get(receiver: Any?): Any? = (receiver as SharedMedia).folder

    /**
     * null is accepted and stored as is; a value of any other type throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedMedia).folder = value as SharedFolder?
    }
}
