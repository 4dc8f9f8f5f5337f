/*
 * Fills an unmanaged embedded Contacts from a JSON object with "pending" and "connected" arrays,
 * handing each array element to that element type's own fromJson.
 */
package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList

/**
 * The user's pending and connected contacts. The Realm compiler plugin generates the managed
 * accessors and the companion schema.
 */
@Suppress("RemoveRedundantQualifierName", "RemoveRedundantVisibilityModifier", "RemoveRedundantBackticks")
public open class Contacts : io.realm.kotlin.types.EmbeddedRealmObject {
    public var pending: RealmList<ContactPending> = realmListOf()

    public var connected: RealmList<ContactConnected> = realmListOf()

    companion object {
        // getJSONArray throws JSONException if either key is missing or not an array, so no
        // half-filled object is returned; an empty array leaves its list empty.
        public fun fromJson(o: org.json.JSONObject): Contacts {
            val realm_contacts = Contacts()
        
            val pendingArray = `o`.getJSONArray("pending")
            for (index in 0 until pendingArray.length()) {
                // Appending by index keeps the list in the same order as the JSON array.
                realm_contacts.`pending`.add(ContactPending.fromJson(pendingArray.getJSONObject(index)))
            }
        
            val connectedArray = `o`.getJSONArray("connected")
            for (index in 0 until connectedArray.length()) {
                realm_contacts.`connected`.add(ContactConnected.fromJson(connectedArray.getJSONObject(index)))
            }
        
            return realm_contacts
        }
    }
}
