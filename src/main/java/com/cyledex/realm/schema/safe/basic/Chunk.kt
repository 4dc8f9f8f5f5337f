package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import java.util.UUID

/**
 * Stored object with primary key id, a required Int offset and nullable nonce and signature. The
 * Realm compiler plugin generates the managed accessors and the companion schema.
 */
public class Chunk : RealmObject {
    @PrimaryKey
    public var id: String = UUID.randomUUID().toString()

    public var offset: Int = 0

    public var nonce: String? = null

    public var signature: String? = null
}
