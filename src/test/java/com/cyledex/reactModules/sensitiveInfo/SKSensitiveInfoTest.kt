/*
 * Tests SKSensitiveInfo the way JS calls it, through AppHost promises. It checks both the
 * encrypted values in the shared_preferences file and what SensitiveInfoSingleton reads from that
 * same store. A value is stored as Base64 of a 12-byte IV, then the ciphertext, then a 16-byte
 * tag, under a key held in the Android key store. Values in the older fixed-IV form are read and
 * rewritten in the new form, and values that cannot be decrypted read as null.
 */
package com.cyledex.reactModules.sensitiveInfo

import android.content.Context
import android.util.Base64
import com.cyledex.testing.AppHost
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReadableMap
import java.security.KeyStore
import javax.crypto.SecretKey
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SKSensitiveInfoTest {
    /**
     * This is the preference file the module writes to; the tests read it directly to inspect what
     * is stored.
     */
    private val prefs get() = AppHost.app.getSharedPreferences("shared_preferences", Context.MODE_PRIVATE)

    @Before
    fun start() {
        // the singleton outlives a test; MainActivity makes it anew over this test's application
        SensitiveInfoSingleton.mInstance = null
        AppHost.start()
    }

    /**
     * Invokes the module by name and waits for its promise. The promise is returned settled, so
     * value, isResolved and isRejected can be read from it.
     */
    private fun call(method: String, vararg args: Any?): PromiseImpl =
        AppHost.await(AppHost.invoke("SKSensitiveInfo", method, *args)!!)

    @Test
    fun itemsRoundTripEncryptedAndNativeCodeReadsTheSessionAsJsStoresIt() {
        // as the JS side stores them: JSON text
        val items = mapOf(
            "Meteor.userId" to "\"user-42\"",
            "Meteor.loginToken" to "\"resume-token-7\"",
            "MeLocal" to """{"name":"me","ECDHSK":{"0":1,"1":200,"2":255,"3":0}}""",
        )
        // setItem resolves with the value it stored.
        for ((key, value) in items) assertEquals(value, call("setItem", key, value, null).value)

        for ((key, value) in items) {
            assertEquals(value, call("getItem", key, null).value)
            assertEquals(true, call("hasItem", key, null).value)
            // Base64(IV ‖ ciphertext ‖ tag): 12 + length + 16 bytes, never the plain text
            val stored = prefs.getString(key, null)!!
            assertFalse(stored.contains(value))
            // For "\"user-42\"" (9 characters) this comes to 12 + 9 + 16 = 37 bytes. Using length
            // works because every value here is ASCII, so the character count equals the byte
            // count.
            assertEquals(12 + value.length + 16, Base64.decode(stored, 0).size)
        }
        assertEquals(items, (call("getAllItems", null).value as ReadableMap).toHashMap())

        // Passing null returns the singleton that MainActivity built at start, which reads the
        // same preferences.
        val native = SensitiveInfoSingleton.getInstance(null)
        // The native side strips the JSON quotes that JS stored around the user id and the token.
        assertEquals("user-42", native.userId)
        assertTrue(native.hasLoginToken())
        assertEquals("resume-token-7", native.loginToken)
        // ECDHSK is read from MeLocal's index-keyed object. The values 200 and 255 come back as
        // the signed bytes -56 and -1.
        assertArrayEquals(byteArrayOf(1, -56, -1, 0), native.ECDHSK())

        val deleted = call("deleteItem", "Meteor.loginToken", null)
        assertTrue(deleted.isResolved)
        assertEquals(false, call("hasItem", "Meteor.loginToken", null).value)
        assertNull(call("getItem", "Meteor.loginToken", null).value)
        // The native side sees the deletion at once, so no cached token is left behind.
        assertFalse(native.hasLoginToken())
        assertNull(native.loginToken)
    }

    @Test
    fun aLegacyFixedIvValueIsReadAndStoredAgainAndAnUnreadableOneIsNull() {
        call("setItem", "first", "x", null) // makes the key
        // Fetches the key the module created under this alias, so the legacy value is sealed with
        // that same key.
        val key = (KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            .getEntry("MySharedPreferenceKeyAlias", null) as KeyStore.SecretKeyEntry).secretKey
        val legacy = legacyValue("old secret", key)
        // The "broken" entry is valid Base64 that does not decrypt under the key.
        prefs.edit().putString("old", legacy).putString("broken", "bm90IGEgY2lwaGVydGV4dA==").commit()

        assertEquals("old secret", call("getItem", "old", null).value)
        val restored = prefs.getString("old", null)!!
        // Reading the legacy value rewrote it. The new text differs from the legacy one and has
        // the IV-prefixed layout: 12 + 10 + 16 = 38 bytes for "old secret".
        assertNotEquals(legacy, restored)
        assertEquals(12 + "old secret".length + 16, Base64.decode(restored, 0).size)
        // After the rewrite the value still reads back the same.
        assertEquals("old secret", call("getItem", "old", null).value)

        assertNull(call("getItem", "broken", null).value)
        // hasItem only checks that an entry exists, so an unreadable entry still counts.
        assertEquals(true, call("hasItem", "broken", null).value)
        // getAllItems hands an unreadable value on as it is stored
        assertEquals("bm90IGEgY2lwaGVydGV4dA==", (call("getAllItems", null).value as ReadableMap).getString("broken"))
    }

    /** How earlier versions stored a value: AES-GCM under the fixed IV, no IV prefix. */
    private fun legacyValue(text: String, key: SecretKey): String {
        val fixedIv = byteArrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 0, 1)
        // The result holds the ciphertext and tag but no IV, so this Base64 lacks the 12-byte
        // prefix that the current format carries.
        return Base64.encodeToString(SensitiveInfo.encrypt(text.toByteArray(), key, fixedIv), 0)
    }
}
