/*
 * Companion extension mId returns the ServiceMeta::mId property reference.
 */
package com.cyledex.realm.schema.message.basic

internal val ServiceMeta.Companion.mId get() = ServiceMeta::mId
