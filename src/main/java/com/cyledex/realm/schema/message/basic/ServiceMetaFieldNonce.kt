/*
 * Companion extension nonce returns the ServiceMeta::nonce property reference.
 */
package com.cyledex.realm.schema.message.basic

internal val ServiceMeta.Companion.nonce get() = ServiceMeta::nonce
