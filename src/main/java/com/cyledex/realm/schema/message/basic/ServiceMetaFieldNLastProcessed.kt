/*
 * Companion extension nLastProcessed returns a reference to ServiceMeta::_nLastProcessed, the
 * underscored property.
 */
package com.cyledex.realm.schema.message.basic

internal val ServiceMeta.Companion.nLastProcessed get() = ServiceMeta::_nLastProcessed
