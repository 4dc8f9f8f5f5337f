/*
 * Companion extension nOwnLastSend returns a reference to the underscored
 * ServiceMeta::_nOwnLastSend.
 */
package com.cyledex.realm.schema.message.basic

internal val ServiceMeta.Companion.nOwnLastSend get() = ServiceMeta::_nOwnLastSend
