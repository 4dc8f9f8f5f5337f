package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderFavoriteIdProperty : MutablePropertyReference1Impl(Folder::class.java, "favoriteId", "getFavoriteId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Folder).favoriteId
    /**
     * A null value is cast to a nullable String, so favoriteId can be cleared through this
     * setter.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).favoriteId = value as String?
    }
}
