/*
 * Encrypts request parameters into one data field and decrypts response strings, using a key
 * derived on every call from QuadeLixApi.mAppKey, so mAppKey must be set before either method is
 * used. The encrypted bytes are 16 IV bytes followed by the AES output, and decryptData splits
 * them back the same way. Failures are only printed: encryptData then returns an empty map and
 * decryptData returns null.
 */
package com.ralvilia.core.utils.encrypt;

import com.ralvilia.core.QuadeLixApi;
import com.ralvilia.core.utils.Base64Codec;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * 请求参数和返回数据的加解密：AES/CBC，密钥为 appKey 的MD5，随机IV放在密文前面，整体Base64。
 * encryptData 把参数转成JSON后加密，放在 data 字段里。
 */
public class EncryptUtil {
    public static final String DATA_KEY = "data";
    private static final int IV_LENGTH = 16;

    /**
     * A 16-byte MD5 digest makes an AES-128 key; because it is rebuilt on each call, a change to
     * mAppKey takes effect on the next request.
     */
    private static Cipher cipher(int mode, byte[] iv) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(QuadeLixApi.mAppKey.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    public static Map encryptData(Map params) {
        Map<String, String> result = new HashMap<>();
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh random IV on each call means the same params encrypt to different output
            // every time.
            new SecureRandom().nextBytes(iv);
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(new JSONObject(params).toString().getBytes("UTF-8"));
            // Example: 20 bytes of JSON pad to 32 cipher bytes, so out holds 48 bytes before
            // Base64 encoding.
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            result.put(DATA_KEY, Base64Codec.encode(out));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure the map comes back empty, without a data key.
        return result;
    }

    /**
     * 解不开（空、非密文）时返回null
     */
    public static String decryptData(String data) {
        try {
            byte[] in = Base64Codec.decode(data);
            byte[] iv = new byte[IV_LENGTH];
            // Input shorter than 16 bytes makes this copy throw, which ends in the null return
            // below.
            System.arraycopy(in, 0, iv, 0, IV_LENGTH);
            // A wrong key or corrupted padding also throws here and leads to null.
            byte[] plain = cipher(Cipher.DECRYPT_MODE, iv).doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
