/*
 * Exposes SharedFilePreview.firstChunkNonce through generic property-reference get and set,
 * casting the receiver to SharedFilePreview and the value to a non-null String.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FirstChunkNonceField : MutablePropertyReference1Impl(SharedFilePreview::class.java, "firstChunkNonce", "getFirstChunkNonce()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFilePreview).firstChunkNonce
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFilePreview).firstChunkNonce = value as String
    }
}
