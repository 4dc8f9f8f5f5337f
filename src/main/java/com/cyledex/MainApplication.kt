/*
 * Starts the React Native app and opens its Realm databases once per process. The React Native
 * host adds these app-specific packages to the autolinked package list and sets fixed runtime
 * flags. onCreate calls the base class, then initRealm, then the native library loader, then the
 * server config. initRealm opens eight Realms in a fixed order into static companion fields, so
 * other code can use them without a reference to this object. The two public properties let
 * callers check whether all eight opened or which one failed first.
 */
package com.cyledex

import com.facebook.react.PackageList
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import com.reactnativenavigation.NavigationApplication
import com.reactnativenavigation.react.NavigationReactNativeHost
import com.cyledex.realm.DBVersionManager
import com.cyledex.realm.RealmBuilder
import com.cyledex.realm.RealmInstanceConfig
import com.cyledex.reactModules.SharekeyNativePackage
import com.cyledex.reactModules.SharekeyUtilsPackage
import com.cyledex.reactModules.appForwarding.AppForwardingNotifierPackage
import com.cyledex.reactModules.audio.player.AudioPlayerPackage
import com.cyledex.reactModules.audio.recorder.AudioRecorderPackage
import com.cyledex.reactModules.biometric.BiometricPackage
import com.cyledex.reactModules.boardingPass.BoardingPassPackage
import com.cyledex.reactModules.callkeep.SKCallKeepPackage
import com.cyledex.reactModules.crypto.SKCryptoPackage
import com.cyledex.reactModules.devMenu.DevMenuPackage
import com.cyledex.reactModules.editMenu.EditMenuPackage
import com.cyledex.reactModules.filesEmitter.SharekeyFilesEmitterPackage
import com.cyledex.reactModules.intentsManager.IntentsManagerPackage
import com.cyledex.reactModules.keepAwake.SKKeepAwakePackage
import com.cyledex.reactModules.lifecycle.LifecycleEventsPackage
import com.cyledex.reactModules.notification.NotificationsPackage
import com.cyledex.reactModules.qrCodePicker.QRCodePickerPackage
import com.cyledex.reactModules.sensitiveInfo.SKSensitiveInfoPackage
import com.cyledex.reactModules.textMeasure.SKTextMeasurePackage
import com.cyledex.reactModules.watermark.WatermarkPackage
import com.cyledex.sharing.SharingPackage
import com.cyledex.utils.config.SKServerConfig
import com.cyledex.views.qr.ReactQRPackage
import com.cyledex.views.waveform.ReactWaveformPackage
import io.realm.kotlin.Realm
import me.pushy.sdk.react.PushyPackage

class MainApplication: NavigationApplication() {
  
  /**
   * Set to true only once all eight Realms have opened; it stays false if any of them throws.
   */
  var isRealmInitialized: Boolean = false
    private set
  
  /**
   * Holds "<name> - <exception>" for the first Realm that failed to open, or null if none has
   * failed.
   */
  var realmInitializationError: String? = null
    private set

  private val mReactNativeHost: ReactNativeHost = object : NavigationReactNativeHost(this) {
    // Starts from the autolinked packages and appends these local ones, so a package is only
    // duplicated if it is also autolinked.
    override fun getPackages(): MutableList<ReactPackage> = PackageList(this).packages.apply {
      add(PushyPackage())
      add(DevMenuPackage())
      add(SharingPackage())
      add(ReactQRPackage())
      add(EditMenuPackage())
      add(SKCryptoPackage())
      add(BiometricPackage())
      add(WatermarkPackage())
      add(SKCallKeepPackage())
      add(AudioPlayerPackage())
      add(SKKeepAwakePackage())
      add(QRCodePickerPackage())
      add(BoardingPassPackage())
      add(NotificationsPackage())
      add(AudioRecorderPackage())
      add(ReactWaveformPackage())
      add(SharekeyUtilsPackage())
      add(SKTextMeasurePackage())
      add(SharekeyNativePackage())
      add(IntentsManagerPackage())
      add(LifecycleEventsPackage())
      add(SKSensitiveInfoPackage())
      add(SharekeyFilesEmitterPackage())
      add(AppForwardingNotifierPackage())
    }
    override fun getJSMainModuleName(): String = "index"
    // These flags are constants: Hermes is on, developer support is off, and the new architecture
    // is off, whatever the build type.
    override val isHermesEnabled: Boolean
      get() = true
    override fun getUseDeveloperSupport(): Boolean {
      return false
    }
    override val isNewArchEnabled: Boolean
      get() = false
  }

  override fun getReactNativeHost(): ReactNativeHost = mReactNativeHost

  /**
   * Opens the Realms one by one and stops at the first failure. For example, if UsersDB throws,
   * FilesDB stays open, the later six stay null, and the error is "UsersDB - <exception>". Callers
   * must therefore null-check every companion field.
   */
  private fun initRealm() {
    // Runs before any Realm is built, so the version manager is ready when each RealmBuilder is
    // used.
    DBVersionManager.init(applicationContext)

    try {
      FilesDB = RealmBuilder(RealmInstanceConfig.FilesDB).build()
    } catch (err: Throwable) {
      realmInitializationError = "FilesDB - $err"
      println("FilesDB - $err")
      return
    }

    try {
      UsersDB = RealmBuilder(RealmInstanceConfig.UsersDB).build()
    } catch (err: Throwable) {
      realmInitializationError = "UsersDB - $err"
      println("UsersDB - $err")
      return
    }

    try {
      FoldersDB = RealmBuilder(RealmInstanceConfig.FoldersDB).build()
    } catch (err: Throwable) {
      realmInitializationError = "FoldersDB - $err"
      println("FoldersDB - $err")
      return
    }

    try {
      ChannelsDB = RealmBuilder(RealmInstanceConfig.ChannelsDB).build()
    } catch (err: Throwable) {
      realmInitializationError = "ChannelsDB - $err"
      println("ChannelsDB - $err")
      return
    }

    try {
      MessagesDB = RealmBuilder(RealmInstanceConfig.MessagesDB).build()
    } catch (err: Throwable) {
      realmInitializationError = "MessagesDB - $err"
      println("MessagesDB - $err")
      return
    }

    try {
      SafeLinksDB = RealmBuilder(RealmInstanceConfig.SafeLinksDB).build()
    } catch (err: Throwable) {
      realmInitializationError = "SafeLinksDB - $err"
      println("SafeLinksDB - $err")
      return
    }

    try {
      SharedMediaDB = RealmBuilder(RealmInstanceConfig.SharedMediaDB).build()
    } catch (err: Throwable) {
      realmInitializationError = "SharedMediaDB - $err"
      println("SharedMediaDB - $err")
      return
    }

    try {
      ScreenSettingsDB = RealmBuilder(RealmInstanceConfig.ScreenSettingsDB).build()
    } catch (err: Throwable) {
      realmInitializationError = "ScreenSettingsDB - $err"
      println("ScreenSettingsDB - $err")
      return
    }

    // Only reached if none of the eight blocks returned early.
    isRealmInitialized = true
  }

  override fun onCreate() {
    super.onCreate()
    // Realms open before SoLoader.init and SKServerConfig.init, in the same order on every launch.
    initRealm()
    SoLoader.init(this, OpenSourceMergedSoMapping)
    SKServerConfig.init(this)
  }

  companion object {
    /**
     * Process-wide handles, set by initRealm; each one stays null if initRealm returned before
     * reaching it.
     */
    var FilesDB: Realm? = null
    var UsersDB: Realm? = null
    var FoldersDB: Realm? = null
    var ChannelsDB: Realm? = null
    var MessagesDB: Realm? = null
    var SafeLinksDB: Realm? = null
    var SharedMediaDB: Realm? = null
    var ScreenSettingsDB: Realm? = null
  }
}
