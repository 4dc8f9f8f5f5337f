/*
 * Publishes Android direct-share shortcuts for chat channels, with an avatar icon for each one.
 * pushDirectShareTargets reads a channel from its own ChannelsDB Realm and, for direct chats,
 * reads the peer's profile from UsersDB. It uses the cached avatar file if the file is readable.
 * Otherwise it draws a placeholder: initials from getChannelAvatarText on a color chosen by
 * toColor. The shortcut then updates an existing one with the same id, or is added after evicting
 * one when the per-activity limit is reached.
 */
package com.cyledex

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import androidx.core.app.Person
import androidx.core.content.FileProvider
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.cyledex.reactModules.sensitiveInfo.SensitiveInfoSingleton
import com.cyledex.realm.RealmBuilder
import com.cyledex.realm.RealmInstanceConfig
import com.cyledex.realm.schema.channel.Channel
import com.cyledex.realm.schema.user.User
import io.realm.kotlin.Realm
import io.sentry.android.core.SentryLogcatAdapter
import java.io.File
import java.util.Locale
import kotlin.math.min

class SharingShortcutsManager(context: Context) {
  /**
   * These are separate Realm instances opened when this object is built, independent of the
   * MainApplication companion fields.
   */
  private val ChannelsDB: Realm = RealmBuilder(RealmInstanceConfig.ChannelsDB).build()
  private val UsersDB: Realm = RealmBuilder(RealmInstanceConfig.UsersDB).build()

  /**
   * This category is attached to every shortcut pushed here.
   */
  val categoryShareTarget = "com.cyledex.category.DEFAULT"


  /**
   * Does nothing if no channel has this id, because the whole body is inside chatInfo?.let.
   */
  fun pushDirectShareTargets(id: String, context: Context) {
    val targetIntent = Intent(Intent.ACTION_SEND)

    val chatInfo: Channel? =
      ChannelsDB.query<Channel>(Channel::class, "_id == $0", id).first().find()

    chatInfo?.let {
      // For direct chats, the avatar is the peer's profile image: the first participant whose id
      // differs from the signed-in user's id. If there is no such participant or user record, the
      // avatar is null and the placeholder is used.
      val avatar = if (it.isDirect) {
        val selfUserId = SensitiveInfoSingleton.getInstance(context).userId

        val peerParticipant = it.participants.firstOrNull { participant ->
          participant.id != selfUserId
        }
        val user = if(peerParticipant != null) {
          UsersDB.query<User>(User::class, "_id == $0", peerParticipant.id).first().find()
        } else {
          null
        }
        user?.profile?.avatarCachedName
      } else {
        it.avatarCachedName
      }

      // A placeholder is drawn both when no avatar name exists and when the named file is missing
      // or unreadable.
      val icon: IconCompat = if (avatar.isNullOrEmpty()) {
          IconCompat.createWithBitmap(
              createPlaceholderAvatar(
                getChannelAvatarText(chatInfo.channelName),
                toColor(id),
                Typeface.createFromAsset(context.assets, "fonts/HeroNewMedium.ttf")
              )
          )
      } else {
        val avatarFile = File(context.filesDir, "avatars/$avatar")

        if (avatarFile.exists() && avatarFile.canRead()) {
          // Shares the file through the app's FileProvider authority, so the launcher receives a
          // content URI rather than a file path.
          val uri = FileProvider.getUriForFile(context,
            context.packageName + ".fileprovider",
            avatarFile
          )
          IconCompat.createWithContentUri(uri)
        } else {
          IconCompat.createWithBitmap(
            createPlaceholderAvatar(
              getChannelAvatarText(chatInfo.channelName),
              toColor(id),
              Typeface.createFromAsset(context.assets, "fonts/HeroNewMedium.ttf")
            )
          )
        }
      }

      val person = Person.Builder()
        .setName(it.channelName)
        .build()

      // The shortcut id is the channel id, which makes the update check below match earlier pushes
      // for the same channel.
      val shortcut = ShortcutInfoCompat.Builder(context, id)
        .setShortLabel(chatInfo.channelName)
        .setIcon(icon)
        .setIntent(targetIntent)
        .setLongLived(true)
        .setCategories(setOf(categoryShareTarget))
        .setPerson(person)
        .build()

      val maxCount = ShortcutManagerCompat.getMaxShortcutCountPerActivity(context)

      val existingShortcuts = ShortcutManagerCompat.getDynamicShortcuts(context)

      // The return inside forEach exits pushDirectShareTargets entirely. An existing shortcut is
      // updated in place and no eviction or add happens.
      existingShortcuts.forEach { existingShortcut ->
        if (existingShortcut.id == shortcut.id) {
          ShortcutManagerCompat.updateShortcuts(context, listOf(shortcut))
          return
        }
      }

      // Only one shortcut is removed, the first one in the returned list, which frees one slot
      // when the count is at the limit.
      if (existingShortcuts.size >= maxCount) {
        ShortcutManagerCompat.removeDynamicShortcuts(
          context, listOf(existingShortcuts.first().id)
        )
      }

      // Failures to add are logged as warnings rather than thrown to the caller.
      try {
        ShortcutManagerCompat.addDynamicShortcuts(context,  listOf(shortcut))
      } catch (e: Exception) {
        SentryLogcatAdapter.w("Shortcuts", "Failed to add shortcut: ${shortcut.id}, ${e.message}", e)
      }
    }
  }

  fun removeAllDirectShareTargets(context: Context) {
    ShortcutManagerCompat.removeAllDynamicShortcuts(context)
  }

  /**
   * Draws a 200×200 circle filled with the given color and centered white initials at 80 px. The
   * color string must be accepted by Color.parseColor, and toColor's values always are.
   */
  fun createPlaceholderAvatar(initials: String, backgroundColor: String, typeface: Typeface): Bitmap {
    val width = 200
    val height = 200

    // Create bitmap and canvas
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    // Draw background
    paint.color = Color.parseColor(backgroundColor)
    canvas.drawCircle(
      width / 2f,
      height / 2f,
      width / 2f,
      paint
    )

    // Configure text
    paint.color = Color.WHITE
    paint.textSize = width * 0.4f
    paint.textAlign = Paint.Align.CENTER
    paint.typeface = typeface

    // Center text vertically
    val yPos = (height / 2f) - ((paint.descent() + paint.ascent()) / 2)

    // Draw text
    canvas.drawText(initials, width / 2f, yPos, paint)

    return bitmap
  }

  private fun getFirstSymbol(word: String): String {
    if (word.isEmpty()) return ""

    return word.substring(0, 1)
  }

  @Suppress("SameParameterValue")
  private fun getChannelAvatarText(channelName: String?): String {
    if (channelName.isNullOrEmpty()) return ""

    val words = channelName.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()
    val avatarText = StringBuilder()

    for (i in 0..<min(words.size, 2)) {
      avatarText.append(getFirstSymbol(words[i]))
    }

    return avatarText.toString().uppercase(Locale.getDefault())
  }

  /**
   * Uses a 31-multiplier rolling hash that wraps on Int overflow. The double modulo maps negative
   * hashes into 0..3, for example -7 % 4 = -3, then (-3 + 4) % 4 = 1. For "a", the hash is 97 and
   * 97 % 4 = 1, so the result is "#3D76AA". A null or empty id gives the first color.
   */
  fun toColor(id: String?): String {
    val colors = listOf( "#FFD033", "#3D76AA", "#3FA3D4", "#FF526F")
    if (id.isNullOrEmpty()) return colors[0]

    var hash = 0
    for (i in 0..<id.length) {
      hash = id[i].code + ((hash shl 5) - hash)
    }
    val index = (hash % colors.size + colors.size) % colors.size

    return colors[index]
  }
}
