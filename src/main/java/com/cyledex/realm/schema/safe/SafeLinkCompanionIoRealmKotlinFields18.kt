/*
 * Gets and sets ancestors on a SafeLink through an untyped property reference.
 */
package com.cyledex.realm.schema.safe

import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SafeLinkCompanionIoRealmKotlinFields18 :
    MutablePropertyReference1Impl(SafeLink::class.java, "ancestors", "getAncestors()Lio/realm/kotlin/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? =
        (receiver as SafeLink).ancestors

    /**
     * The cast checks only that value is a RealmList, since the element type is erased at runtime;
     * null throws.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, `value`: Any?):
            kotlin.Unit {
        (receiver as SafeLink).ancestors = value as RealmList<String?>
    }
}
