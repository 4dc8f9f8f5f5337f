/*
 * Stores string values in a private SharedPreferences file, encrypted with AES-GCM under a single
 * key held in the Android keystore. Each value is written as Base64 text of a random 12-byte IV
 * followed by the ciphertext and its 128-bit tag. Reads try that layout first and, on failure,
 * fall back to the fixed legacy IV, re-storing any value recovered that way in the current layout.
 * Helpers on top read and write JSON-encoded login data and a byte key kept in a JSON record.
 */
package com.cyledex.reactModules.sensitiveInfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.cyledex.ddp.JSONParser;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

public class SensitiveInfo {

    private final SecureRandom secureRandom = new SecureRandom();

    private static final String KEY_ALIAS = "MySharedPreferenceKeyAlias";
    /**
     * Length of the random IV that prefixes every stored value, and the amount decryptWithPrefixIV
     * strips off the front.
     */
    private static final int GCM_IV_LENGTH = 12;
    private static final int TAG_LENGTH_BIT = 128;
    /**
     * Used only by the decrypt fallback for values stored under it.
     */
    private static final byte[] FIXED_IV = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 0, 1 };
    private static final String ANDROID_KEYSTORE_PROVIDER = "AndroidKeyStore";
    private static final String AES_GCM = "AES/GCM/NoPadding";

    private Context mContext;
    private KeyStore mKeyStore;

    public SensitiveInfo(Context context) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        mContext = context;
        mKeyStore = KeyStore.getInstance(ANDROID_KEYSTORE_PROVIDER);
        // An AndroidKeyStore must be loaded, with no stream, before aliases or entries can be
        // read.
        mKeyStore.load(null);
        initKeyStore(context);
    }

    /**
     * Creates the AES key once per alias. Later instances find it in the keystore and reuse it, so
     * values stored earlier stay readable.
     */
    private synchronized void initKeyStore(Context context) {
        try {
            if (!mKeyStore.containsAlias(KEY_ALIAS)) {
                // Create new key if needed
                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE_PROVIDER);
                keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setRandomizedEncryptionRequired(false)
                        .build());
                keyGenerator.generateKey();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences("shared_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key is absent or decryption throws; otherwise it returns the plain
     * text.
     */
    public String get(String key) {
        String storedBytesStringRepresentation = prefs().getString(key, null);
        String decryptionResponse = storedBytesStringRepresentation;
        if (storedBytesStringRepresentation != null) {
            try {
                decryptionResponse = decrypt(storedBytesStringRepresentation, key);
            } catch (Exception e) {
                e.printStackTrace();
                decryptionResponse = null;
            }
        }
        return decryptionResponse;
    }

    public boolean has(String key) {
        return prefs().getString(key, null) != null;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, and
     * each call uses a fresh IV.
     */
    public void set(String key, String textToStore) throws Exception {
        String encryptionResponse = encryptWithPrefixIV(textToStore);
        prefs().edit()
                .putString(key, encryptionResponse)
                .apply();
    }

    public boolean delete(String key) {
        return prefs().edit()
                .remove(key)
                .commit();
    }

    /**
     * Values that fail to decrypt are returned as their stored Base64 text rather than omitted.
     * Non-string values are converted with toString.
     */
    public WritableMap getAllItems() {
        Map<String, ?> allItems = prefs().getAll();
        WritableMap response = new WritableNativeMap();

        for (Map.Entry<String, ?> item : allItems.entrySet()) {
            String key = item.getKey().toString();
            String value = item.getValue().toString();
            try {
                value = decrypt(value, key);
            } catch (Exception e) {
                Log.d("SKSensitiveInfo", Log.getStackTraceString(e));
            }
            response.putString(item.getKey(), value);
        }

        return response;
    }

    /***************
     **** helpers **
     ***************/

    public boolean hasLoginToken() {
        return has("Meteor.loginToken");
    }

    public String getLoginToken() {
        String tokenStr = get("Meteor.loginToken");

        // The stored value is JSON produced by toJson, so it is parsed back into a String before
        // returning.
        return  tokenStr != null ? fromJson(tokenStr, String.class) : null;
    }

    public void setLoginToken(String token) {
        try {
            set("Meteor.loginToken", toJson(token));
        } catch (Exception e) {
            Log.d("SKSensitiveInfo", Log.getStackTraceString(e));
        }
    }

    public String getUserId() {
        String userIdStr = get("Meteor.userId");
        return  userIdStr != null ? fromJson(userIdStr, String.class) : null;
    }

    public void setUserId(String userId) {
        try {
            set("Meteor.userId", toJson(userId));
        } catch (Exception e) {
            Log.d("SKSensitiveInfo", Log.getStackTraceString(e));
        }
    }

    /***********************
     **** internal logic ***
     ***********************/

    public static byte[] encrypt(byte[] plaintext, SecretKey key, byte[] IV) throws Exception {
        // Get Cipher Instance
        Cipher cipher = Cipher.getInstance(AES_GCM);

        // Create GCMParameterSpec
        GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(TAG_LENGTH_BIT, IV);

        // Initialize Cipher for ENCRYPT_MODE
        cipher.init(Cipher.ENCRYPT_MODE, key, gcmParameterSpec);

        // Perform Encryption
        return cipher.doFinal(plaintext);
    }

    public String encryptWithPrefixIV(String encrypt) throws Exception {
        // Uses the platform default charset, which matches the new String in decrypt.
        final byte[] plaintext = encrypt.getBytes();
        final KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) mKeyStore.getEntry(KEY_ALIAS, null);
        final SecretKey key = secretKeyEntry.getSecretKey();

        final byte[] iv = getRandomNonce(GCM_IV_LENGTH);
        final byte[] cipherText = encrypt(plaintext, key, iv);

        //prefix IV and Encrypted data with 12 bytes of IV at begin
        byte[] cipherTextWithIv = ByteBuffer.allocate(iv.length + cipherText.length)
                .put(iv)
                .put(cipherText)
                .array();
        // Base64.DEFAULT adds line breaks, which decoding with the same flag accepts.
        return Base64.encodeToString(cipherTextWithIv, Base64.DEFAULT);
    }

    private byte[] getRandomNonce(int numBytes) {
        byte[] nonce = new byte[numBytes];
        secureRandom.nextBytes(nonce);
        return nonce;
    }

    /**
     * Throws when the tag does not verify, for example with a wrong IV or altered data. It never
     * returns null.
     */
    public static String decrypt(byte[] cipherText, SecretKey key, byte[] IV) throws Exception {
        // Get Cipher Instance
        Cipher cipher = Cipher.getInstance(AES_GCM);

        // Create GCMParameterSpec
        GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(TAG_LENGTH_BIT, IV);

        // Initialize Cipher for DECRYPT_MODE
        cipher.init(Cipher.DECRYPT_MODE, key, gcmParameterSpec);

        // Perform Decryption
        byte[] decryptedText = cipher.doFinal(cipherText);

        return new String(decryptedText);
    }

    /**
     * Decrypts AES-GCM encrypted bytes that carry a prefixed 12 byte IV
     * (initial vector) and returns the plain text.
     */
    public String decryptWithPrefixIV(byte[] cipherTextWithIv, SecretKey key) throws Exception {
        // An input shorter than 12 bytes makes bb.get throw, which decrypt treats as a failed
        // first attempt.
        ByteBuffer bb = ByteBuffer.wrap(cipherTextWithIv);

        byte[] iv = new byte[GCM_IV_LENGTH];
        bb.get(iv);

        byte[] cipherText = new byte[bb.remaining()];
        bb.get(cipherText);

        return decrypt(cipherText, key, iv);
    }

    /**
     * Here key is the preference name, used only to re-store a migrated value; the cipher key
     * comes from the keystore. Malformed Base64 throws before either attempt is made.
     */
    public String decrypt(String data, String key) throws Exception {
        final KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) mKeyStore.getEntry(KEY_ALIAS, null);

        final SecretKey secureKey = secretKeyEntry.getSecretKey();

        String decryptedData = null;
        byte[] dataBytes = Base64.decode(data, Base64.DEFAULT);
        try {
            // decryptWithPrefixIV never returns null, so the fallback runs only after it throws.
            decryptedData = decryptWithPrefixIV(dataBytes, secureKey);
            if (decryptedData != null) {
                return decryptedData;
            }
        } catch (Exception e) {
            Log.d("SKSensitiveInfo", Log.getStackTraceString(e));
        }

        // Legacy values were stored with the fixed IV; re-store them with a random IV
        decryptedData = decrypt(dataBytes, secureKey, FIXED_IV);
        if (decryptedData != null) {
            try {
                set(key, decryptedData);
            } catch (Exception e) {
                Log.d("SKSensitiveInfo", Log.getStackTraceString(e));
            }
        }

        return decryptedData;
    }

    /************************
     ***** serialization ****
     ************************/
    private String toJson(Object object) {
        try {
            return JSONParser.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private <T> T fromJson(String json, Class<T> classOfT) {
        try {
            return JSONParser.fromJson(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the MeLocal JSON record and rebuilds the ECDHSK byte array from an object keyed "0" to
     * "n-1". For example, {"0":255,"1":16} gives the bytes -1 and 16.
     */
    public byte[] ECDHSK() throws IOException, JSONException {
        String meLocal = get("MeLocal");
        if (meLocal == null) {
            throw new JSONException("MeLocal is missing or could not be decrypted");
        }
        JSONObject meJSON = new JSONObject(meLocal);
        JSONObject jsonObject = meJSON.getJSONObject("ECDHSK");
        // The array length equals the number of keys, and a missing index key makes get throw
        // JSONException.
        byte[] sk = new byte[jsonObject.length()];
        for (int i = 0; i < jsonObject.length(); i++) {
            sk[i] = (byte) (((int) jsonObject.get(Integer.toString(i))) & 0xFF);
        }
        return sk;
    }
}
