/*
 * Runs the SKIntentsManager React module on a Robolectric-started app and checks its answers
 * against what the shadowed package manager can resolve. Each test starts the host through
 * AppHost, registers handlers or intent filters on the shadow package manager, then calls the
 * module by name with AppHost.invoke and waits on the returned promise with AppHost.await. The
 * store tests read back the activity the module started, or turn on checkActivities so that a
 * start nobody resolves fails.
 */
package com.cyledex.reactModules.intentsManager

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.core.content.FileProvider
import com.cyledex.testing.AppHost
import com.facebook.react.bridge.JavaOnlyMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File


@RunWith(RobolectricTestRunner::class)
class IntentsManagerTest {
    /**
     * Builds a resolve result whose activity lives in package pkg and is named pkg.Main. The
     * package name matters: a handler from the "android" package alone does not count as a browser
     * in the first test.
     */
    private fun handler(pkg: String) = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main" } }

    @Test
    fun theAvailabilityMapSeesMailAppsAndBrowsersButNotTheSystemAlone() {
        AppHost.start()
        val packages = shadowOf(AppHost.app.packageManager)
        // Calls the module afresh each time, so each answer reflects the handlers registered so
        // far. The promise's value is a JavaOnlyMap, turned into a plain map so it can be
        // compared.
        fun availability() = (AppHost.await(AppHost.invoke("SKIntentsManager", "getIntentsHandlersAvailabilityMap")!!).value as JavaOnlyMap).toHashMap()

        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.site.example"))
        // At first only the system package handles the web link, and the module must not count
        // that as a browser.
        packages.addResolveInfoForIntent(web, handler("android"))
        // (Robolectric resolves the mail selector intent by its outer MAIN/LAUNCHER part, which the app's own
        // launcher matches, so "no mail app" cannot be shown here.)
        assertEquals(false, availability()["hasBrowser"])
        // Once a browser package and a mail app for the email selector both resolve, both flags
        // are true. The map holds exactly these two keys, with nothing else beside them.
        packages.addResolveInfoForIntent(web, handler("org.browser"))
        packages.addResolveInfoForIntent(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL), handler("org.mail"))
        assertEquals(mapOf("hasEmail" to true, "hasBrowser" to true), availability())
    }

    @Test
    fun aFileHasAViewerOnlyForATypeSomeAppViews() {
        // The viewer's filter accepts only content URIs of type application/pdf. A true answer
        // therefore means the module turned the path into a content URI and took its type from the
        // extension argument.
        val activity = AppHost.start().get()
        val viewer = ComponentName("org.pdf", "org.pdf.Viewer")
        shadowOf(activity.packageManager).addActivityIfNotPresent(viewer)
        shadowOf(activity.packageManager).addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("content"); addDataType("application/pdf")
        })
        val pdf = File(activity.cacheDir, "report.pdf").apply { writeText("%PDF-1.4") }
        fun check(path: String, ext: String) = AppHost.await(AppHost.invoke("SKIntentsManager", "checkIfHasActivityForViewFile", path, ext)!!)

        assertEquals(true, check(pdf.path, "pdf").value)
        // This is the same file with a different extension. No filter matches the type derived
        // from "xyz", so the promise resolves false rather than rejecting.
        assertEquals(false, check(pdf.path, "xyz").value)
        assertTrue(check("/proc/version", "txt").isRejected) // outside the FileProvider's folders
    }

    @Test
    fun searchStoreOpensTheStoreSearchForTheWholePhrase() {
        val activity = AppHost.start().get()
        // The phrase holds spaces, an ampersand and a hash. Reading q back whole shows they were
        // encoded, rather than splitting the query or starting a fragment.
        assertTrue(AppHost.await(AppHost.invoke("SKIntentsManager", "searchStore", "rock & roll #1")!!).isResolved)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("market", opened.data!!.scheme)
        assertEquals("rock & roll #1", opened.data!!.getQueryParameter("q"))
    }

    @Test
    fun searchStoreWithNoStoreInstalledIsRejected() {
        AppHost.start()
        // Once nothing resolves the market link, starting it fails, and the module must reject the
        // promise instead of resolving it.
        shadowOf(AppHost.app).checkActivities(true) // nothing handles market:// here
        assertTrue(AppHost.await(AppHost.invoke("SKIntentsManager", "searchStore", "notes")!!, 2000).isRejected)
    }
}
