package com.cyledex.realm.schema.message

import com.cyledex.realm.schema.common.Link
import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MessageLinksProperty : MutablePropertyReference1Impl(Message::class.java, "links", "getLinks()Lio/realm/kotlin/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message).links

    /**
     * Only RealmList is checked at runtime; elements are not verified as Link until read,
     * because generics are erased.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).links = value as RealmList<Link>
    }
}
