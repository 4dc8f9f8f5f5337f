/*
 * Exposes ServiceMeta::isDeleted through the companion object as deleted.
 */
package com.cyledex.realm.schema.message.basic

internal val ServiceMeta.Companion.deleted get() = ServiceMeta::isDeleted
