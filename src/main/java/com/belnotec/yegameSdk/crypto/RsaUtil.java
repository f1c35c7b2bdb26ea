/*
 * Static helpers for RSA keys and text encodings. They build RSA keys from decimal
 * modulus/exponent strings or from Base64 X.509 or PKCS#8 bytes, and they generate 1024-bit key
 * pairs. They encrypt and decrypt with RSA/ECB/PKCS1Padding, with the ciphertext carried as Base64
 * text. Hex conversions and splitters cut byte arrays or strings into fixed-size chunks. The
 * public privateKeyStr field is the only state kept between calls; callers hand it to
 * loadPrivateKey.
 */
package com.belnotec.yegameSdk.crypto;

import android.os.Build;
import android.util.Log;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;

import javax.crypto.Cipher;

import com.ralvilia.core.utils.Base64Codec;

public class RsaUtil {
    /**
     * Base64 PKCS#8 private key text that ZwCrypto.decryptParams passes to loadPrivateKey, so it
     * must be set before that call.
     */
    public static String privateKeyStr = "";

    // 加密
    public static String rsaEncrypt(String plainText, RSAPublicKey publicKey) throws Exception {

        // Encrypts the default-charset bytes of plainText with the public key and returns Base64
        // text. PKCS#1 v1.5 padding caps a single block at key bytes minus 11, e.g. 117 bytes for
        // a 1024-bit key.
        String transformation = "RSA/ECB/PKCS1Padding";

        Cipher cipher;
        // 指定填充模式并获取Cipher实例
        cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        byte[] output = null;
        // Exceptions from the cipher inside this block are printed rather than thrown, so output
        // is still null when it reaches the encoder.
        try {
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            output = cipher.doFinal(plainText.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

            String outputStr = Base64Codec.encode(output);

        Log.d("", "" + outputStr);
        return outputStr;
    }


    // 解密
    public static String rsaDecrypt(String encryptedText, RSAPrivateKey privateKey) throws Exception {
        // Mirrors rsaEncrypt: it Base64-decodes the text, decrypts with the same transformation
        // and reads the plaintext as UTF-8; unlike rsaEncrypt, every failure propagates to the
        // caller.
        String transformation = "RSA/ECB/PKCS1Padding";

        byte[] encryptedData = Base64Codec.decode(encryptedText);
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);

        byte[] decryptedData = cipher.doFinal(encryptedData);
        return new String(decryptedData, "UTF-8");
    }

    // 将字节数组转换为16进制
    public static String bytesToHex(byte bytes[]) {
        // Writes two uppercase hex digits per byte, high nibble first, e.g. byte 0xAF becomes
        // "AF".
        char tmp;
        int pos = 0;
        char[] array = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            pos = i * 2;
            // The mask after the shift removes the sign bits that the signed shift brings in, e.g.
            // (byte)0xA0 >> 4 is -6 and becomes 10 after & 0x0F.
            tmp = (char) (((byte) (bytes[i] & 0xF0) >> 4) & 0x0F);
            // Nibbles 10..15 map to 'A'..'F' and 0..9 map to '0'..'9'.
            tmp = (char) (((tmp > 9) ? (tmp + 'A') - 10 :
                    (tmp + '0')));
            array[pos] = tmp;
            tmp = (char) (((byte) (bytes[i] & 0x0F)) & 0x0F);
            tmp = (char) (((tmp > 9) ? (tmp + 'A') - 10 :
                    (tmp + '0')));
            array[pos + 1] = tmp;
        }
        return new String(array);
    }

    /**
     * 生成密钥对
     *
     * @return HashMap
     */
    public static HashMap<String, Object> generateKeyPair()
            throws NoSuchAlgorithmException {
        /** 为RSA算法创建一个KeyPairGenerator对象 */
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        /** 以1024位密钥长度初始化这个KeyPairGenerator对象 */
        kpg.initialize(1024);

        /** 生成密匙对 */
        KeyPair kp = kpg.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) kp.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) kp.getPrivate();

        // The keys are stored under "public" and "private"; because the map holds Object values,
        // readers must cast them back to RSAPublicKey and RSAPrivateKey.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("public", publicKey);
        map.put("private", privateKey);
        /** 将密钥对返回到Map */
        return map;
    }


    /**
     * Parses modulus and exponent as base-10 integers and builds the key through KeyFactory; any
     * parse or key error is printed and the method returns null, so callers must check the result.
     */
    public static RSAPublicKey publicKeyFromModulus(String modulusStr, String exponentStr) {
        RSAPublicKey publicKey = null;
        try {
            BigInteger modulus = new BigInteger(modulusStr);
            BigInteger exponent = new BigInteger(exponentStr);
            RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(modulus, exponent);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = (RSAPublicKey) keyFactory.generatePublic(publicKeySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return publicKey;
    }

    /**
     * Counterpart for the private exponent, giving a key made only of modulus and private
     * exponent; it also returns null on any failure.
     */
    public static RSAPrivateKey privateKeyFromModulus(String modulusStr, String exponentStr) {
        RSAPrivateKey privateKey = null;
        try {
            BigInteger modulus = new BigInteger(modulusStr);
            BigInteger exponent = new BigInteger(exponentStr);
            RSAPrivateKeySpec rsaPrivateKeySpec = new RSAPrivateKeySpec(modulus, exponent);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            privateKey = (RSAPrivateKey) keyFactory.generatePrivate(rsaPrivateKeySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return privateKey;
    }


    // 由字符串解析PKCS8格式的私钥
    public static PrivateKey loadPrivateKey(String privateKeyStr) {
        // Decodes Base64 PKCS#8 DER bytes into a private key; every exception is printed and
        // becomes a null result.
        try {
            byte[] keyBytes = Base64Codec.decode(privateKeyStr);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
            KeyFactory keyFactory ;
            // From API level 28 the platform picks the provider; below that the two-argument
            // getInstance names one explicitly.
            if(Build.VERSION.SDK_INT >= 28){
                keyFactory = KeyFactory.getInstance("RSA");
            }else{
                keyFactory = KeyFactory.getInstance("RSA", "");
            }
            PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
            return privateKey;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 由字符串解析X509格式的公钥
    public static PublicKey loadPublicKey(String publicKeyStr) throws Exception {
        // Decodes Base64 X.509 SubjectPublicKeyInfo bytes; unlike loadPrivateKey, errors are
        // thrown to the caller instead of turning into null.
        byte[] keyBytes = Base64Codec.decode(publicKeyStr);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }

    /**
     * 将一个字符转换成int
     */
    public static byte hexCharToByte(byte ascii) {
        // Maps an ASCII hex digit of either case to 0..15, e.g. 'c' gives 12; any other byte is
        // offset from '0' like a digit, e.g. 'g' gives 55.
        byte result;
        if (ascii >= '0' && ascii <= '9') {
            result = (byte) (ascii - '0');
        } else if (ascii >= 'A' && ascii <= 'F') {
            result = (byte) (ascii - 'A' + 10);
        } else if (ascii >= 'a' && ascii <= 'f') {
            result = (byte) (ascii - 'a' + 10);
        } else {
            result = (byte) (ascii - '0');
        }
        return result;
    }


    /**
     * 按多少字节进行分割，将分割结果放入二维数组中
     *
     * @param data     输入的字节数组
     * @param unit_len 进行拆分的长度(以字节为单位)
     * @return 分割后的二维数组
     */
    public static byte[][] splitBytes(byte[] data, int unit_len) {
        //计算需要分割的记录数目
        int unit_num = data.length / unit_len;
        // unit_len must be positive, since zero throws ArithmeticException in the division above.
        // A remainder adds one chunk, e.g. 10 bytes at unit_len 4 gives 2 full chunks plus 1, so
        // 3.
        if (data.length % unit_len != 0)
            unit_num++;
        //分割数据
        byte[][] unit_data = new byte[unit_num][];
        for (int i = 0; i < unit_num; i++) {
            // Every chunk is allocated at full unit_len, so the last one is zero-filled after its
            // data; in the example above the third chunk is 2 data bytes followed by 2 zeros.
            byte[] unit_data_el = new byte[unit_len];
            if (i == unit_num - 1 && data.length % unit_len != 0)
                System.arraycopy(data, i * unit_len, unit_data_el, 0, data.length % unit_len);
            else
                System.arraycopy(data, i * unit_len, unit_data_el, 0, unit_len);
            unit_data[i] = unit_data_el;
        }
        return unit_data;
    }


    /**
     * Packs two hex characters into each byte and reads only the first ascii_len entries. An odd
     * length puts the last nibble in the high half, e.g. "ABC" with length 3 gives 0xAB, 0xC0.
     */
    public static byte[] hexToBytes(byte[] ascii, int ascii_len) {
        byte[] result = new byte[(ascii_len + 1) / 2];
        for (int i = 0, idx = 0; i < (ascii_len + 1) / 2; i++) {
            result[i] = hexCharToByte(ascii[idx++]);
            result[i] <<= 4;
            // The idx check stops reading past ascii_len when the final character has no partner.
            result[i] += (idx >= ascii_len) ? 0 : hexCharToByte(ascii[idx++]);
        }
        return result;
    }


    /**
     * 按多少字符进行分割，将分割结果放入数组中
     *
     * @param data     输入的字符串
     * @param unit_len 进行拆分的长度(以字符为单位)
     * @return 分割后的字符串数组
     */
    public static String[] splitString(String data, int unit_len) {
        //计算需要分割的记录数目
        int unit_num = data.length() / unit_len;
        // Counts chunks as splitBytes does, but the last piece is only the remainder and is not
        // padded, e.g. "abcdefg" with unit_len 3 gives "abc", "def", "g".
        if (data.length() % unit_len != 0)
            unit_num++;
        //分割数据
       String[] unit_data = new String[unit_num];
        for (int i = 0; i < unit_num; i++) {
            String unit_data_el;
            if (i == unit_num - 1 && data.length() % unit_len != 0)
                unit_data_el = data.substring(i * unit_len,i * unit_len + data.length() % unit_len);
            else
                unit_data_el = data.substring(i * unit_len,i * unit_len + unit_len);
            unit_data[i] = unit_data_el;
        }
        return unit_data;
    }
}
