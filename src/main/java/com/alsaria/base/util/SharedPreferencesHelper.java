/*
 * Stores the app's settings in one private preferences file and reads them back. Strings and
 * booleans are written with commit, so each value is on disk by the time the call returns. Plain
 * values are kept exactly as given. saveSecret and readSecret alone pass the value through
 * AES-GCM, using a key that secretKey creates once in the Android Keystore under the alias
 * FILE_NAME and then reuses. A secret is stored as the Base64 IV, a colon, then the Base64
 * ciphertext, which readSecret splits apart again. Any failure on either side becomes an empty
 * string.
 */
package com.alsaria.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * 本地存储。所有值存于"active_info"，字符串原样保存（BaseAPI直接读取session_id和user_id），
 * 只有 saveSecret 存的值（记住的密码）用 Android Keystore 里的密钥加密
 */
public class SharedPreferencesHelper {

    /**
     * The same string also serves as the Keystore alias of the secret key in secretKey.
     */
    public static final String FILE_NAME = "active_info";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        // commit writes synchronously, so a read straight after this call sees the new value.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static void saveString(Context context, String key, String value) {
        save(context, key, value);
    }

    /**
     * 未保存时返回null
     */
    public static String read(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    /**
     * 未保存时返回""
     */
    public static String readString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean readBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    /**
     * 加密保存（记住的密码）；空值或无法加密时存""
     */
    public static void saveSecret(Context context, String key, String value) {
        String stored = "";
        if (!StringUtil.isEmpty(value)) {
            try {
                // No IV is passed on encrypt: the Keystore key makes a fresh random one, read back
                // with getIV, so saving the same password twice gives two different stored texts.
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, secretKey());
                byte[] sealed = cipher.doFinal(value.getBytes("UTF-8"));
                // NO_WRAP Base64 contains no colon and no line breaks, so the single ':' separator
                // always splits back into exactly two parts.
                stored = Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":" + Base64.encodeToString(sealed, Base64.NO_WRAP);
            } catch (GeneralSecurityException | IOException e) {
                // On any failure stored is still "", so the key is overwritten with an empty
                // value.
                e.printStackTrace();
            }
        }
        save(context, key, stored);
    }

    /**
     * saveSecret 存的值；未保存或无法解密时返回""
     */
    public static String readSecret(Context context, String key) {
        // An unsaved key reads as "", which splits into one part and returns "" before any cipher
        // work.
        String[] parts = readString(context, key).split(":");
        if (parts.length != 2) return "";
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The 128-bit tag length matches the GCM default used on encrypt; a changed IV or
            // ciphertext fails the tag check in doFinal and lands in the catch.
            cipher.init(Cipher.DECRYPT_MODE, secretKey(), new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), "UTF-8");
        } catch (GeneralSecurityException | IOException | IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * 密钥只在 Android Keystore 里生成和使用，不离开它（Android 6 起才有 AES 密钥）
     */
    private static SecretKey secretKey() throws GeneralSecurityException, IOException {
        // Below API 23 this throws, so there saveSecret stores "" and readSecret returns "".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) throw new KeyStoreException("no AES keys in the Android Keystore");
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        // The AndroidKeyStore must be loaded, with a null parameter, before it can be queried.
        store.load(null);
        // Reusing the existing key keeps earlier secrets readable; generating a new one would
        // leave them undecryptable.
        if (store.containsAlias(FILE_NAME)) return (SecretKey) store.getKey(FILE_NAME, null);
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // GCM mode with no padding must match the "AES/GCM/NoPadding" transformation used above,
        // or cipher.init rejects the key.
        generator.init(new KeyGenParameterSpec.Builder(FILE_NAME, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }
}
