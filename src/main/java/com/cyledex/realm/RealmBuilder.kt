/*
 * Builds a Realm configuration from a RealmInstanceConfig when constructed, and opens a new Realm
 * with it on each build call.
 */
package com.cyledex.realm

import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration

class RealmBuilder(realmInstanceConfig: RealmInstanceConfig) {
    private val realmConfiguration: RealmConfiguration

    init {
        realmConfiguration = buildRealmConfiguration(realmInstanceConfig)
    }

    private fun buildRealmConfiguration(realmInstanceConfig: RealmInstanceConfig): RealmConfiguration {
        // For example, mainClassName Foo gives the file Realm-Foo.realm.
        val name = "Realm-${realmInstanceConfig.mainClassName}.realm"
        return RealmConfiguration.Builder(
            realmInstanceConfig.schema
        )
            .name(name)
            .schemaVersion(realmInstanceConfig.schemaVersion)
            .deleteRealmIfMigrationNeeded()
            .build()
    }

    fun build(): Realm {
        return Realm.open(realmConfiguration)
    }
}
