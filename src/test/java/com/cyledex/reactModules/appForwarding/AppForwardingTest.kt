/*
 * Drives MainActivity through the AppHost test harness to check how links are forwarded to
 * JavaScript. The first test delivers two VIEW intents in order. It expects only the https one to
 * come out, as an EVENT_APP_LINK_FORWARDING event whose map splits the URL into its parts, and
 * expects the same map back from getLastLinkForwardingComponents. The second test asks the package
 * manager which activity resolves a browsable https link to the app's host.
 */
package com.cyledex.reactModules.appForwarding

import android.content.Intent
import android.net.Uri
import com.cyledex.MainActivity
import com.cyledex.testing.AppHost
import com.facebook.react.bridge.JavaOnlyMap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppForwardingTest {
    @Test
    fun anHttpsLinkReachingMainActivityIsEmittedInPartsAndKept() {
        val controller = AppHost.start()
        val link = "https://sharekey.example:8443/invite/abc?code=12&plain#top"
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("sharekey://invite/abc"))) // not a web link: dropped

        // Query items keep their source order, and an item without '=' (plain) has a null value
        // rather than an empty string.
        val parts = mapOf(
            "url" to link, "host" to "sharekey.example", "path" to "/invite/abc", "port" to "8443",
            "query" to "code=12&plain", "scheme" to "https", "fragment" to "top",
            "queryItems" to listOf(mapOf("name" to "code", "value" to "12"), mapOf("name" to "plain", "value" to null)),
        )
        val events = AppHost.events().filter { it.name == "EVENT_APP_LINK_FORWARDING" }
        // Exactly one event is expected, so the custom-scheme intent sent second emits nothing and
        // does not replace the kept link read below.
        assertEquals(listOf(parts), events.map { (it.data as JavaOnlyMap).toHashMap() })
        val last = AppHost.await(AppHost.invoke("SKAppForwardingNotifier", "getLastLinkForwardingComponents")!!)
        assertEquals(parts, (last.value as JavaOnlyMap).toHashMap())
    }

    @Test
    fun anHttpsLinkToTheAppsHostOpensMainActivity() {
        val app = AppHost.start().get()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.messenger.example/invite/abc")).addCategory(Intent.CATEGORY_BROWSABLE)
        val found = app.packageManager.queryIntentActivities(link, 0).map { it.activityInfo.name }
        // The list must hold MainActivity alone, so no other activity in the package resolves this
        // host.
        assertEquals(listOf(MainActivity::class.java.name), found)
    }
}
