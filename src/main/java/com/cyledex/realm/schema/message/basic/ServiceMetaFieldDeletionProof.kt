/*
 * Companion extension returning the ServiceMeta::deletionProof property reference.
 */
package com.cyledex.realm.schema.message.basic

internal val ServiceMeta.Companion.deletionProof get() = ServiceMeta::deletionProof
