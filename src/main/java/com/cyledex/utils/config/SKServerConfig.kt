package com.cyledex.utils.config

import android.content.Context
import android.content.SharedPreferences

/**
 * SKServerConfig - Classe de configuration des URLs serveur
 * Valeurs configurables via SharedPreferences
 */
class SKServerConfig private constructor(context: Context) {

    companion object {
        private const val PREFS_NAME = "SKServerConfig"

        // Clés ServerConfig
        const val KEY_SERVER_URL = "SERVER_URL"
        const val KEY_SERVER_URL_WS = "SERVER_URL_WS"
        const val KEY_FILE_UPLOADER_URL_UPLOAD = "FILE_UPLOADER_URL_UPLOAD"
        const val KEY_FILE_UPLOADER_URL_DOWNLOAD = "FILE_UPLOADER_URL_DOWNLOAD"

        /**
         * Volatile, so a thread that sees a non-null INSTANCE also sees it fully built.
         */
        @Volatile
        private var INSTANCE: SKServerConfig? = null

        /**
         * Initialise le gestionnaire de configuration serveur
         * @param context Le contexte d'application
         */
        @JvmStatic
        fun init(context: Context) {
            // Double-checked locking: the outer check skips the lock once set, and the inner one
            // stops two racing threads from each building an instance. Later calls are ignored,
            // whatever context they pass.
            if (INSTANCE == null) {
                synchronized(this) {
                    if (INSTANCE == null) {
                        // Only the application context is kept, so a passed Activity is never held
                        // for the process lifetime.
                        INSTANCE = SKServerConfig(context.applicationContext)
                    }
                }
            }
        }

        /**
         * Récupère l'instance unique du gestionnaire
         * @return L'instance du gestionnaire de configuration
         * @throws IllegalStateException si le gestionnaire n'a pas été initialisé
         */
        @JvmStatic
        fun getInstance(): SKServerConfig {
            return INSTANCE ?: throw IllegalStateException(
                "SKServerConfig is not initialized. Call init() first."
            )
        }

        /**
         * Vérifie si l'instance a été initialisée
         */
        @JvmStatic
        fun isInitialized(): Boolean {
            return INSTANCE != null
        }
    }

    /**
     * Preferences open on first property access, not in init().
     */
    private val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    // Server URL properties
    var serverUrl: String?
        get() = sharedPreferences.getString(KEY_SERVER_URL, "https://app.example")
        set(value) = sharedPreferences.edit().putString(KEY_SERVER_URL, value).apply()

    /**
     * Getters return the built-in default while the key is absent. Setters write asynchronously
     * via apply(). Setting null removes the key, which restores the default.
     */
    var serverUrlWs: String?
        get() = sharedPreferences.getString(KEY_SERVER_URL_WS, "wss://app.example/websocket")
        set(value) = sharedPreferences.edit().putString(KEY_SERVER_URL_WS, value).apply()

    var fileUploaderUrlUpload: String?
        get() = sharedPreferences.getString(KEY_FILE_UPLOADER_URL_UPLOAD, "https://upload.example/v2/chunks/upload")
        set(value) = sharedPreferences.edit().putString(KEY_FILE_UPLOADER_URL_UPLOAD, value).apply()

    var fileUploaderUrlDownload: String?
        get() = sharedPreferences.getString(KEY_FILE_UPLOADER_URL_DOWNLOAD, "https://sos-ch-dk-2.exo.io/fileupload")
        set(value) = sharedPreferences.edit().putString(KEY_FILE_UPLOADER_URL_DOWNLOAD, value).apply()
}
