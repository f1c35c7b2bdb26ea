/*
 * Builds and opens an encrypted request/response envelope. encryptParams joins a parameter map
 * into key=value pairs and derives an AES key and IV from a Unix timestamp, a 32-character random
 * string and salt. It AES-encrypts the joined string and RSA-encrypts "timestamp_random" so the
 * receiver can derive the same key and IV. decryptParams runs the reverse path on a JSON response:
 * it RSA-decrypts that pair with RsaUtil.privateKeyStr and recomputes key and IV before CBC
 * decryption. Intermediate values sit in static fields that every encryptParams call overwrites,
 * so calls share them.
 */
package com.belnotec.yegameSdk.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import com.belnotec.yegameSdk.log.Logger;

/**
 * 数据加密相关
 */
public class ZwCrypto {
    /**
     * Per-call values written by encryptParams; each call replaces those of the one before.
     */
    private static String timeStamp;
    private static String randomStr;
    private static String aesKey;
    private static String ivKey;

    private static final String EMPTY_KEY = "";
    private static final String EMPTY_IV = "";
    private static DigestHelper digestHelper = new DigestHelper();
    private static RsaHelper rsaHelper = new RsaHelper();
    private static StringBuilder paramBuilder;
    private static String encryptedParams;
    private static String encryptedKey;

    /**
     * Appended into both the key and the IV derivations in encryptParams and decryptParams, so it
     * must match the peer's value.
     */
    public static String salt = "";

    public static String decryptAes(String dataBase64) {
        // Decrypts Base64 (no line wrap) AES-CBC data with the class's fixed key and IV; any
        // failure prints and returns null.
        try {
            byte[] key = EMPTY_KEY.getBytes();
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(EMPTY_IV.getBytes()));
            byte[] bytes = Base64.decode(dataBase64, Base64.NO_WRAP);
            byte[] result = cipher.doFinal(bytes);
            return new String(result);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return null;
    }


    public static String encryptAes(String msg, String publicKeyStr) {

        // An empty message or key returns empty text before any cipher work is done.
        if (TextUtils.isEmpty(publicKeyStr) || TextUtils.isEmpty(msg)) {
            return "";
        }
        try {
            // The key string's default-charset bytes form the AES key, so they must be 16, 24 or
            // 32 bytes long; ECB mode takes no IV.
            byte[] key = publicKeyStr.getBytes();
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] result = cipher.doFinal(msg.getBytes("utf-8"));
            return toHexUpper(result).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decryptAesWithIv(String dataBase64, String privateKey, String vectorStr) {
        // The key and vector strings are used as raw bytes, and CBC needs a 16-byte IV;
        // decryptParams supplies 16 hex characters. Failures print and return null.
        try {
            byte[] key = privateKey.getBytes();
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(vectorStr.getBytes()));
            byte[] bytes = Base64.decode(dataBase64, Base64.NO_WRAP);
            byte[] result = cipher.doFinal(bytes);
            return new String(result);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return null;
    }


    public static String toHexUpper(byte[] bytes) {
        StringBuffer stringbuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // & 0xff turns the signed byte into 0..255 before formatting, e.g. -1 becomes "ff".
            String s = Integer.toHexString(bytes[i] & 0xff);
            if (s.length() == 1) {
                s = "" + s;
            }
            stringbuffer.append(s.toUpperCase());
        }

        return stringbuffer.toString();
    }


    public static Map<String, String> encryptParams(Map<String, String> map, String publicKey) {
        try {

            // Map iteration order sets the parameter order in the plaintext; every pair ends with
            // '&', which is trimmed below.
            paramBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                paramBuilder.append(key + "=" + value + "&");
            }
            // Seconds since the epoch as decimal text; the receiver gets it back from the RSA
            // part.
            timeStamp = System.currentTimeMillis() / 1000 + "";
            randomStr = RandomUtil.randomString(32);
            //AES动态密钥获取：AES密钥由 时间戳和随机字符串 拼接后再 MD5加盐 所得md5的第 9-24位。
            aesKey = md5(timeStamp + randomStr + salt).substring(8, 24);
            //AES  IV获取 ： 随机字符串、时间戳、盐以及appkey 拼接后 sha256 的前16位
            ivKey = sha256(randomStr + timeStamp + salt + publicKey).substring(0, 16);
            Logger.debug("zwEncryp timeStamp = " + timeStamp);
            Logger.debug("zwEncryp randomStr32 = " + randomStr);
            Logger.debug("zwEncryp aesKey = " + aesKey);
            Logger.debug("zwEncryp ivKey = " + ivKey);
            String paramString = paramBuilder.toString();
            // Drops the trailing '&'. An empty map leaves paramString empty, so substring(0, -1)
            // throws and the catch clears both outputs.
            encryptedParams = paramString.substring(0, paramString.length() - 1);
            Logger.debug("" + encryptedParams);
            encryptedParams = AesUtil.encrypt(encryptedParams, aesKey, ivKey);


            //时间戳+ "_" + 随机字符串，rsa加密后的 数据
            PublicKey rsaPublic = RsaUtil.loadPublicKey(publicKeyStr);
            // Timestamp and random string joined by '_', the form that decryptParams splits on.
            encryptedKey = RsaUtil.rsaEncrypt(timeStamp + "_" + randomStr, (RSAPublicKey) rsaPublic);
            Logger.debug("" + timeStamp + "_" + randomStr);
        } catch (Exception e) {
            e.printStackTrace();
            // a failed call sends no values, not those of an earlier call
            encryptedParams = null;
            encryptedKey = null;
        }
        Logger.debug("zwEncryp d end = " + encryptedParams);
        Logger.debug("zwEncryp  t end = " + encryptedKey);
        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("", encryptedParams);
        resultMap.put("", encryptedKey);

        return resultMap;
    }


    private static String publicKeyStr = "";

    public static String encryptAesBase64(String msg) {
        // Uses the same fixed key, IV, mode and NO_WRAP Base64 as decryptAes, so its output
        // round-trips through decryptAes.
        if (TextUtils.isEmpty(EMPTY_KEY) || TextUtils.isEmpty(msg)) {
            return "";
        }
        try {
            byte[] key = EMPTY_KEY.getBytes();
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(EMPTY_IV.getBytes()));
            byte[] result = cipher.doFinal(msg.getBytes("utf-8"));
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decryptParams(String response, String mZwKey) {
        try {
            // Reads the AES payload and the RSA-encrypted token from a JSON object; optString
            // yields empty text for missing fields.
            JSONObject jsonObject = new JSONObject(response);
            String dataEncrypt = jsonObject.optString("");
            String tEncrypt = jsonObject.optString("");
            String tDecrypt = RsaUtil.rsaDecrypt(tEncrypt, (RSAPrivateKey) RsaUtil.loadPrivateKey(RsaUtil.privateKeyStr));
            Logger.debug("tDecrypt =" + tDecrypt);
            Logger.debug("dataDecrypt d =" + dataEncrypt);
            Logger.debug("dataDecrypt t =" + tEncrypt);
            // split[0] is the timestamp and split[1] the random string; a token without '_' throws
            // ArrayIndexOutOfBoundsException, which the catch turns into "".
            String[] split = tDecrypt.split("_");
            String timeStampRec = split[0];
            String randomStrRec = split[1];
            Logger.debug("dataDecrypt time = " + timeStampRec + " random = " + randomStrRec);

            // Order must mirror encryptParams: random, timestamp, salt, key for the IV, and
            // timestamp, random, salt for the AES key. The first 16 hex characters of the SHA-256
            // become the IV, and characters 8 to 23 of the md5 string become the key.
            String ivPreStr = randomStrRec + timeStampRec + salt + mZwKey;
            Logger.debug("dataDecrypt ivPreStr = " + ivPreStr);
            Logger.debug("dataDecrypt mZwKey = " + mZwKey);
            String ivPre = ZwCrypto.sha256(ivPreStr);
            String ivCur = ivPre.substring(0, 16);
            Logger.debug("dataDecrypt ivPre = " + ivPre);
            Logger.debug("dataDecrypt iv = " + ivCur);
            String keyPre = ZwCrypto.md5(timeStampRec + randomStrRec + salt);
            String key = keyPre.substring(8, 24);
            Logger.debug("dataDecrypt aesKeySource = " + timeStampRec + randomStrRec + salt);
            Logger.debug("dataDecrypt aesKeyMD5 = " + keyPre);
            Logger.debug("dataDecrypt aesKey = " + key);
            // decryptAesWithIv returns null on failure, so the result can be null even though this
            // method's own catch returns empty text.
            String data = decryptAesWithIv(dataEncrypt, key, ivCur);
            Logger.debug("dataDecrypt decryptResult =" + data);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("");
            return "";
        }
    }

    /**
     * 获取md5值
     */
    public static String md5(String msg) {
        // Delegates to the shared DigestHelper and returns its hex text, or null if the digest
        // fails.
        return digestHelper.md5Hex(msg);
    }

    /**
     * 获取sha256的值
     */
    public static String sha256(String msg) {
        // Lowercase hex of SHA-256 over UTF-8 bytes, 64 characters long, or null on error.
        return digestHelper.sha256Hex(msg);
    }

    /**
     * The plain "RSA" transformation leaves mode and padding to the provider's default.
     */
    private static class RsaHelper {
        final String algorithm = "RSA";

        public PublicKey loadPublicKey(String modulusStr) {
            return null;
        }

        /**
         * Returns raw ciphertext bytes, or null if any step throws.
         */
        public byte[] rsaEncrypt(String msg, PublicKey publicKey) {
            byte[] result = null;
            try {
                Cipher cipher = Cipher.getInstance(algorithm);
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                result = cipher.doFinal(msg.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        public byte[] rsaEncryptEmpty(String msg, PublicKey publicKey) {
            return new byte[0];
        }
    }

    private static class DigestHelper {

        private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

        /**
         * Two lowercase hex characters per byte, high nibble first, e.g. 0x3c gives "3c".
         */
        public static String toHexString(byte[] b) {
            char[] buf = new char[b.length * 2];
            for (int i = 0; i < b.length; i++) {
                // & 0xff keeps the unsigned shift from seeing sign-extended bits of negative
                // bytes.
                int n = b[i] & 0xff;
                buf[i * 2] = HEX_DIGITS[n >>> 4];
                buf[i * 2 + 1] = HEX_DIGITS[n & 0xf];
            }

            return new String(buf);
        }

        public String md5Hex(String msg) {
            try {
                MessageDigest md = MessageDigest.getInstance("");
                md.reset();
                md.update(msg.getBytes("UTF-8"));
                return toHexString(md.digest());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }

        public String sha256Hex(String msg) {
            try {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                md.reset();
                // Hashing UTF-8 bytes keeps non-ASCII input from depending on the device's default
                // charset.
                md.update(msg.getBytes("UTF-8"));
                return toHexString(md.digest());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
