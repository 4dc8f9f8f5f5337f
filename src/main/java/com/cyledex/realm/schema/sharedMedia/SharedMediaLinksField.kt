package com.cyledex.realm.schema.sharedMedia

import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedMediaLinksField :
    MutablePropertyReference1Impl(SharedMedia::class.java, "links", "getLinks()Lio/realm/kotlin/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedMedia).links

    /**
     * The element type is not checked at runtime. A null value throws, since links is
     * non-null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedMedia).links = value as RealmList<String>
    }
}
