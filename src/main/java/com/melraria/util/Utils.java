/*
 * Static helpers for an Android app: AES-128 encryption and decryption in ECB mode with PKCS7
 * padding through the "BC" provider, chunked RSA public-key encryption, MD5, SHA-1 and CRC32
 * digests as hex or raw bytes, base62 and URL encoding, and saving a bitmap into DCIM/Camera and
 * the gallery. Convenience overloads turn Strings into UTF-8 bytes and hand off to a byte-array
 * variant. File and byte-array digests all stream through the InputStream overloads in 1024-byte
 * reads. Many methods map null input to a null result, and several without a throws clause catch
 * Throwable, pass its message to MelraRiaLog.w and return null. The only fields are constants, so
 * calls share no state.
 */
package com.melraria.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Utils
{
	private static final String tag = "Utils";
	
	/**
	 * Takes the String's UTF-8 bytes, decrypts them with the byte[] overload and decodes the
	 * plaintext as UTF-8; a null argument gives null.
	 */
	public static String AES128Decode(String content, byte[] key)
		throws Throwable
	{
		if (content == null || key == null)
			return null;
		
		byte[] bytes = content.getBytes("UTF-8");
		bytes = AES128Decode(key, bytes);
		String ret = new String(bytes, "UTF-8");
		return ret;
	}
	
	public static byte[] AES128Decode(byte[] key, byte[] content)
		throws Throwable
	{
		if (key == null || content == null)
			return null;
		// The key is cut or zero-padded to exactly 16 bytes, so AES-128 is used: a 5-byte key
		// fills key128[0..4] and leaves 11 zero bytes, while a 20-byte key keeps only its first
		// 16.
		byte[] key128 = new byte[16];
		System.arraycopy(key, 0, key128, 0, Math.min(key.length, 16));
		SecretKeySpec keySpec = new SecretKeySpec(key128, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        // getOutputSize is only an upper bound here, because doFinal strips the padding; copyOf
        // keeps the n1 + n2 bytes actually written, so 32 ciphertext bytes holding 28 plaintext
        // bytes come back as 28 bytes.
        byte[] buffer = new byte[cipher.getOutputSize(content.length)];
        int n1 = cipher.update(content, 0, content.length, buffer, 0);
        int n2 = cipher.doFinal(buffer, n1);
        return Arrays.copyOf(buffer, n1 + n2);
	}

	/**
	 * Uses the same 16-byte key normalisation as decryption, applied to the key's UTF-8 bytes; the
	 * returned array is the whole buffer, e.g. 20 content bytes padded to two 16-byte blocks, 32
	 * bytes.
	 */
	public static byte[] AES128Encode(String key, String content)
		throws Throwable
	{
		if (key == null || content == null)
			return null;
		byte[] bkey = key.getBytes("UTF-8");
		byte[] key128 = new byte[16];
		System.arraycopy(bkey, 0, key128, 0, Math.min(bkey.length, 16));
		byte[] bcontent = content.getBytes("UTF-8");
		SecretKeySpec keySpec = new SecretKeySpec(key128, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        byte[] buffer = new byte[cipher.getOutputSize(bcontent.length)];
        int n1 = cipher.update(bcontent, 0, bcontent.length, buffer, 0);
        cipher.doFinal(buffer, n1);
        return buffer;
	}
	
	/**
	 * Delegates to the byte[] overload, which uses the key exactly as given without trimming, so
	 * its length must be a valid AES key length (16, 24 or 32 bytes) or init throws.
	 */
	public static byte[] AES128Encode(byte[] key, String content)
		throws Throwable
	{
		if (key == null || content == null)
			return null;
		byte[] binContent = content.getBytes("UTF-8");
		return AES128Encode(key, binContent);
	}
	
	public static byte[] AES128Encode(byte[] key, byte[] content)
		throws Throwable
	{
		
		SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        byte[] buffer = new byte[cipher.getOutputSize(content.length)];
        int n1 = cipher.update(content, 0, content.length, buffer, 0);
        cipher.doFinal(buffer, n1);
        return buffer;
	}

	/**
	 * Encodes the AES output as Base64; the DEFAULT flag wraps lines every 76 characters, and
	 * removing the newlines yields a single-line string. Any failure returns null.
	 */
	public static String Base64AES(String src, String key)
	{
		if (src == null || key == null)
			return null;
		try
		{		    
		    byte[] buffer = AES128Encode(key, src);
		    String result = Base64.encodeToString(buffer, Base64.DEFAULT);
		    if (!TextUtils.isEmpty(result) && result.contains("\n"))
		    	result = result.replace("\n", "");
		    return result;
		}
		catch (Throwable e)
		{
			MelraRiaLog.w(tag, e.getMessage());
			return null;
		}
	}

	/**
	 * Formats the CRC as 8 big-endian bytes; since a CRC32 value fits in 32 bits, the first four
	 * always print as "00000000".
	 */
	public static String CRC32(byte[] content)
		throws Throwable
	{
		java.util.zip.CRC32 crc32 = new java.util.zip.CRC32();
		crc32.update(content);
		long crcValue = crc32.getValue();
		
        StringBuilder sb = new StringBuilder();
        
        sb.append(String.format("%02x", ((byte)(crcValue >>> 56)) & 0xff));
        sb.append(String.format("%02x", ((byte)(crcValue >>> 48)) & 0xff));
        sb.append(String.format("%02x", ((byte)(crcValue >>> 40)) & 0xff));
        sb.append(String.format("%02x", ((byte)(crcValue >>> 32)) & 0xff));

        sb.append(String.format("%02x", ((byte)(crcValue >>> 24)) & 0xff));
        sb.append(String.format("%02x", ((byte)(crcValue >>> 16)) & 0xff));
        sb.append(String.format("%02x", ((byte)(crcValue >>> 8)) & 0xff));
        sb.append(String.format("%02x", ((byte)crcValue) & 0xff));

        // Strips leading zeros, so a value of 0x0001abcd becomes "1abcd" instead of
        // "000000000001abcd".
        while(sb.charAt(0) == '0')
        	sb = sb.deleteCharAt(0);
        
        String hex = sb.toString();
        if (hex != null)
        	hex = hex.toLowerCase();

		return hex;
	}
	
	/**
	 * Streams the file through rawMD5 and renders the 16-byte digest as 32 hex characters; a
	 * missing file or any error gives null.
	 */
	public static String MD5(File file)
	{
		if (file == null || !file.exists())
			return null;
		
		try
		{
			InputStream is = new FileInputStream(file);
			byte[] md5 = rawMD5(is);
			is.close();
			if (md5 == null)
				return null;
			
			String result = toHex(md5);
			return result;
		}
		catch (Throwable e)
		{
			MelraRiaLog.w(tag, e.getMessage());
		}
		return null;
	}
	
	/**
	 * Hashes the String's UTF-8 bytes via rawMD5(String).
	 */
	public static String MD5(String content)
	{
		if (content == null)
			return null;
		byte[] md5 = rawMD5(content);
		if (md5 == null)
			return null;
		String result = toHex(md5);

		return result;
	}

	public static String MD5(byte[] content)
	{
		if (content == null)
			return null;
		
		byte[] md5 = rawMD5(content);
		if (md5 == null)
			return null;
		String result = toHex(md5);
		return result;
	}
	
	/**
	 * Returns the raw 20-byte digest rather than hex; null if the file is missing or reading
	 * fails.
	 */
	public static byte[] SHA1(File file)
	{
		byte[] hash = null;
		
		if (file == null || !file.exists())
			return hash;
		try
		{
			InputStream is = new FileInputStream(file);
			hash = SHA1(is);
			is.close();
		}
		catch (Throwable nf) {
			MelraRiaLog.w(tag, nf.getMessage());
		}
		return hash;
	}
	
	/**
	 * Reads until read returns -1 and leaves closing the stream to the caller, as the File
	 * overload does.
	 */
	public static byte[] SHA1(InputStream in)
	{
		if (in == null)
			return null;
		
		try
		{
			byte[] buf = new byte[1024];
	        MessageDigest diggest = MessageDigest.getInstance("SHA-1");
	        int len = in.read(buf);
	        while (len != -1)
	        {
	        	diggest.update(buf, 0, len);
	        	len = in.read(buf);
	        }
	        return diggest.digest();
		}
		catch (Throwable e)
		{
			MelraRiaLog.w(tag, e.getMessage());
		}
		return null;	
	}
	
	/**
	 * A null or empty String gives null, whereas the byte[] overload hashes any array, including
	 * an empty one.
	 */
	public static byte[] SHA1(String content)
		throws Throwable
	{
		if (TextUtils.isEmpty(content))
			return null;
		
		return SHA1(content.getBytes("utf-8"));
	}
	
	public static byte[] SHA1(byte[] content)
		throws Throwable
	{
		MessageDigest digest = MessageDigest.getInstance("SHA-1");
        digest.update(content);
        byte[] hash = digest.digest();
        return hash;
	}


	/**
	 * Position in this table is the digit value: 0-9, then a-z as 10-35, then A-Z as 36-61.
	 */
	private static final String CHAR_SET = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * Repeated division by 62 prepends each remainder's symbol: 125 gives remainder 1 and quotient
	 * 2, then remainder 2, so the result is "21". Zero gives "0"; a negative value skips the loop
	 * and gives "".
	 */
	public static String base62(long a)
	{
		String result = (a == 0) ? "0" : "";
		while (a > 0)
		{
			int i = (int)(a % 62);
			a /= 62;
			result = CHAR_SET.charAt(i) + result;
		}
		return result;
	}
	
	public static String byteToHex(byte[] content)
	{
		return byteToHex(content, 0, content.length);
	}
	
	/**
	 * Writes two lowercase hex digits for each byte from off to off + len - 1; %02x on a Byte
	 * prints it unsigned, so {0x0f, (byte)0xa0} gives "0fa0". Null content gives "".
	 */
	public static String byteToHex(byte[] content, int off, int len)
	{
		StringBuffer hexString = new StringBuffer();

		if (content == null)
			return hexString.toString();

		for (int i = off; i < off + len; ++i)
		{
			String hex = String.format("%02x", content[i]);
			hexString.append(hex);
		}
		return hexString.toString();
	}
	
	/**
	 * The shared MD5 loop: the stream is fed to the digest in chunks of up to 1024 bytes, so large
	 * files are never held in memory at once. Any error gives null.
	 */
	public static byte[] rawMD5(InputStream in)
	{
		if (in == null)
			return null;

		try
		{
			byte[] buf = new byte[1024];
			MessageDigest diggest = MessageDigest.getInstance("MD5");
			int len = in.read(buf);
			while (len != -1)
			{
				diggest.update(buf, 0, len);
				len = in.read(buf);
			}
			return diggest.digest();
		}
		catch (Throwable e)
		{
			MelraRiaLog.w(tag, e.getMessage());
		}
		return null;	
	}
	
	public static byte[] rawMD5(String content)
	{
		if (content == null)
			return null;
		try
		{
			return rawMD5(content.getBytes("utf-8"));
		}
		catch (Throwable e)
		{
			MelraRiaLog.w(tag, e.getMessage());
		}
		return null;
	}
	
	/**
	 * Wraps the array in a stream so every MD5 overload runs through the same digest loop.
	 */
	public static byte[] rawMD5(byte[] content)
	{
		if (content == null)
			return null;
		
		try
		{
			InputStream is = new ByteArrayInputStream(content);
			byte[] result = rawMD5(is);
			is.close();
			return result;
		}
		catch (Throwable e)
		{
			MelraRiaLog.w(tag, e.getMessage());
		}
		return null;
	}
	
	/**
	 * size is the key length in bits, and PKCS#1 v1.5 padding takes 11 bytes per block, so a
	 * 2048-bit key carries 245 data bytes per block, each encrypting to 256 bytes; 500 data bytes
	 * make 3 blocks and 768 output bytes, and empty data gives an empty array. pubkey must be
	 * X.509-encoded.
	 */
	public static byte[] rawRSAEncode(byte[] data, byte[] pubkey, int size)
		throws Throwable
	{
		int bufferSize = size / 8 - 11;
		
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        RSAPublicKey publicKey = (RSAPublicKey)keyFactory.generatePublic(new X509EncodedKeySpec(pubkey));
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey); 
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        for (int offset = 0; data.length - offset > 0; offset += bufferSize)
   	    {  	    
   	      byte[] cipherData = cipher.doFinal(data, offset, Math.min(data.length - offset, bufferSize));
   	      bos.write(cipherData, 0, cipherData.length);
   	    }
   	    bos.close();
        return bos.toByteArray();
	}
	
	/**
	 * Writes the bitmap as PNG to DCIM/Camera/picName on external storage, then adds it to the
	 * media store and asks the media scanner to index the file. If writing fails, the method
	 * returns before any gallery step.
	 */
	public static void saveBmp2Gallery(Activity mContext, Bitmap bmp, String picName)
	{		
		String fileName = null;
		String path = null;
		File sdDir = null;
		FileOutputStream fos = null;
		path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
		try
		{
			sdDir = new File(path, picName);
			// create the target folder, not a folder at the image's own path
			File dir = sdDir.getParentFile();
			if (!dir.exists())
				dir.mkdirs();

			fileName = sdDir.toString();
			fos = new FileOutputStream(fileName);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} 
		catch ( Exception e)
		{
			e.getStackTrace();
			return;
		}
		finally 
		{
			if ( fos != null)
			{
				try 
				{
					fos.close();
				} 
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}           
		}
		
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, sdDir.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// insertImage stores the bitmap through the content resolver, with fileName as its title.
		MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
	              bmp, fileName, null);
		
		// 注意：保存成功后，请加上下面的语句，把保存的图片展示在系统相册中
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The file URI tells the scanner which path to index so the image appears in the gallery.
        Uri uri = Uri.fromFile(sdDir);
        intent.setData(uri);
        mContext.sendBroadcast(intent);
	}

	/**
	 * Saving runs only inside the permissionGranted callback, and a denial does nothing. A missing
	 * path is ignored, and otherwise the decoded image is saved under the current time in
	 * milliseconds plus ".png".
	 */
	public static void savePath2Gallery(final Activity mContext, final String path){
		PermissionUtil.checkPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE", new PermissionListener() {
			@Override
			public void permissionGranted(String permission) {
				File file = new File(path);
				if (file.exists()) {
					Bitmap bmp = BitmapFactory.decodeFile(path);
					String cur = String.valueOf(System.currentTimeMillis())+".png";
					saveBmp2Gallery(mContext, bmp, cur);
				}
			}
			@Override
			public void onDeny(String permission) {
			}
		});
	}
	/**
	 * Same formatting as byteToHex over the whole array, with no null guard.
	 */
	private static String toHex(byte[] bytes)
	{
		StringBuffer md5Str = new StringBuffer();

		for (int i = 0; i < bytes.length; ++i)
		{
			String hex = String.format("%02x", bytes[i]);
			md5Str.append(hex);
		}
		return md5Str.toString();
	}

	/**
	 * Decodes with UTF-8; any failure, including a null argument, gives null.
	 */
	public static String urlDecode(String encodes)
	{
		try 
		{
			return URLDecoder.decode(encodes, "utf-8");
		}
		catch (Throwable e)
		{
			MelraRiaLog.w(tag, e.getMessage());
		}
		return null;
	}
	
	/**
	 * URLEncoder writes spaces as "+", so replacing "+" with "%20" turns "a b" into "a%20b"; a
	 * literal '+' in the input is already encoded as "%2B" and so is unaffected.
	 */
	public static String urlEncode(String encodes, String charset)
		throws Throwable
	{
		encodes = URLEncoder.encode(encodes, charset);
		if (!TextUtils.isEmpty(encodes))
			encodes = encodes.replace("+", "%20");
		return encodes;
	}
	
	/**
	 * UTF-8 wrapper that turns any encoding error into null.
	 */
	public static String urlEncode(String encodes)
	{
		try 
		{
			return urlEncode(encodes, "utf-8");
		}
		catch (Throwable e) 
		{
			MelraRiaLog.w(tag, e.getMessage());
		}
		return null;
	}
}
