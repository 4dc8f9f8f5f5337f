/*
 * Companion extension t returns the ServiceMeta::t property reference on each access.
 */
package com.cyledex.realm.schema.message.basic

internal val ServiceMeta.Companion.t get() = ServiceMeta::t
