/*
 * Stores, in Realm, one supported-orientation string per component, keyed uniquely by componentId.
 */
package com.cyledex.realm.schema.screenSettings

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class ScreenSettings : RealmObject {
    @PrimaryKey
    var componentId: String = ""
    var supportedOrientation: String = ""
}
