/*
 * Checks that donating a channel by id publishes a dynamic share shortcut built from the stored
 * channel. The channel name becomes the label, a cached avatar file becomes a content-URI icon,
 * and a channel without an avatar gets a drawn initials bitmap. The channels and the avatar file
 * are written before the app starts. The module method is then called once per id, including one
 * that matches no stored channel and must add nothing.
 */
package com.cyledex

import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.net.Uri
import androidx.core.content.FileProvider
import com.cyledex.realm.RealmBuilder
import com.cyledex.realm.RealmInstanceConfig
import com.cyledex.realm.schema.channel.Channel
import com.cyledex.testing.AppHost
import io.realm.kotlin.UpdatePolicy
import org.junit.Assert.assertEquals
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SharingShortcutsManagerTest {

    @Test
    fun donateChannelPushesAShareShortcutWithTheAvatarFileOrTheInitials() {
        assumeTrue("Realm Kotlin's JVM native library exists for Linux x86_64 only",
            System.getProperty("os.arch") in setOf("amd64", "x86_64"))
        val app = AppHost.app
        // The three bytes are not a valid image; the assertions look only at the icon's URI, never
        // at its contents.
        File(app.filesDir, "avatars/team.png").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3)) }
        RealmBuilder(RealmInstanceConfig.ChannelsDB).build().run {
            writeBlocking {
                // UpdatePolicy.ALL overwrites a row with the same _id, so a channel left in the
                // database does not make the copy fail.
                copyToRealm(Channel().apply { _id = "shortcut-team"; channelName = "Design Team"; avatarCachedName = "team.png" }, UpdatePolicy.ALL)
                copyToRealm(Channel().apply { _id = "shortcut-anna"; channelName = "anna lee"; avatarCachedName = null }, UpdatePolicy.ALL)
            }
            close()
        }
        AppHost.start()

        AppHost.invoke("SKSharingManager", "donateChannel", "shortcut-team")
        AppHost.invoke("SKSharingManager", "donateChannel", "shortcut-anna")
        // No stored channel has this id, so the key-set check below expects it to add no shortcut.
        AppHost.invoke("SKSharingManager", "donateChannel", "no-such-channel")

        val shortcuts = app.getSystemService(ShortcutManager::class.java)!!.dynamicShortcuts.associateBy { it.id }
        assertEquals(setOf("shortcut-team", "shortcut-anna"), shortcuts.keys)
        val team = shortcuts.getValue("shortcut-team")
        assertEquals("Design Team", team.shortLabel)
        assertEquals(setOf("com.cyledex.category.DEFAULT"), team.categories)
        // ShortcutInfo.getIcon is not in the public API, so the icon is read reflectively;
        // Icon.getBitmap below is reached the same way.
        val avatar = ReflectionHelpers.callInstanceMethod<Icon>(team, "getIcon")
        assertEquals(Icon.TYPE_URI, avatar.type)
        assertEquals(Uri.parse("content://com.cyledex.fileprovider/avatars/team.png"), avatar.uri)

        val initials = ReflectionHelpers.callInstanceMethod<Icon>(shortcuts.getValue("shortcut-anna"), "getIcon")
        // A bitmap icon rather than a URI one marks the fallback taken when avatarCachedName is
        // null.
        assertEquals(Icon.TYPE_BITMAP, initials.type)
        // the 200 px initials circle drawn for a channel without an avatar
        assertEquals(200, ReflectionHelpers.callInstanceMethod<Bitmap>(initials, "getBitmap").width)
    }
}
