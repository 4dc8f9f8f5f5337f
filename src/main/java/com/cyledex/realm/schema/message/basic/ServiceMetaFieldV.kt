/*
 * Gives the companion object a v getter yielding ServiceMeta::v.
 */
package com.cyledex.realm.schema.message.basic

internal val ServiceMeta.Companion.v get() = ServiceMeta::v
