/*
 * Byte-level file helpers: MD5 hashing, copying a file or a stream to disk, writing and reading
 * small text files, deleting, and writing a device-info trace file under the app cache. Most
 * methods catch their own I/O errors and report them only through printed stack traces, log lines
 * or sentinel returns such as null or an empty string. computeMd5 is the exception: it lets
 * FileNotFoundException reach the caller. isSameMd5 builds on computeMd5 and turns a null digest
 * or a missing file into false. The methods share no state.
 */
package com.ralvilia.core.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {



    /**计算md5
     */
    public static String computeMd5(File file) throws FileNotFoundException {
        // Opened outside the try so FileNotFoundException reaches the caller. Any later failure
        // yields null.
        FileInputStream inStream = new FileInputStream(file);
        String value = null;
        try {
            byte[] buffer = new byte[1024];
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            int numRead = 0;
            // read returns -1 at end of file, and only the numRead bytes actually read enter the
            // digest, so a short last block is hashed correctly.
            while ((numRead = inStream.read(buffer, 0, 1024)) != -1) {
                md5.update(buffer, 0, numRead);
            }
            // Signum 1 keeps the digest positive; padded to the 32 hex digits the server sends.
            BigInteger bi = new BigInteger(1, md5.digest());
            value = String.format("%032x", bi);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Null means the file opened but reading or hashing then failed; isSameMd5 treats that as
        // a mismatch.
        return value;
    }

    /**
     * The file name embeds a second-resolution timestamp, so two writes in the same second
     * overwrite one file. All write errors are swallowed.
     */
    private void writeTraceFile(Context context, String msg) {
        String traceFile;
        // Both branches end in a message directory with a trailing separator, so the file name
        // below is appended straight onto it.
        if(context.getExternalCacheDir() == null) {
            //外部缓存目录不可用（如sd卡不在）时为null，只能使用内部存储器
            traceFile = context.getCacheDir().getAbsolutePath() + File.separator +"message" + File.separator;
        }else {
            traceFile = context.getExternalCacheDir().getPath()  + File.separator + "message" + File.separator;
        }
        File targetDir = new File(traceFile);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }


        long time = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date(time));
        // The name is "message", then the formatted time, then ".trace", so the space and colons
        // from the pattern become part of the file name.
        File traceLogFile = new File(traceFile + "message" + date + ".trace");
        try {
            // FileWriter truncates any file with the same name; the close below flushes the
            // buffer, and without it nothing would reach disk.
            PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(traceLogFile)));
            // 除了消息外再打印一些其他的相关信息
            pw.println("android版本号：" + Build.VERSION.RELEASE);
            pw.println("android版本号API：" + Build.VERSION.SDK_INT);
            pw.println("手机制造商:" + Build.MANUFACTURER);
            pw.println("手机型号：" + Build.MODEL);
            pw.println("message：" + msg);
            pw.close();
        } catch (Exception e) {

        }
    }


    /**
     * Errors are only printed, so the caller cannot tell whether the copy happened.
     */
    public static void copyFile(File pathFrom, File pathTo, boolean readonly) {


        // Both streams close when the block ends, even on failure; opening the output creates
        // pathTo or empties it first.
        try (FileInputStream fi = new FileInputStream(pathFrom);
             FileOutputStream fo = new FileOutputStream(pathTo)) {

            // The read-only flag is set after the output stream is open, and the copy still writes
            // through that stream.
            if (readonly) {
                pathTo.setReadOnly();
            }

            int read0;
            byte[] buf = new byte[1024];
            while ((read0 = fi.read(buf)) != -1) {
                fo.write(buf, 0, read0);
            }

            fo.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the file if absent, and closes the caller's stream once copying ends or fails.
     */
    public static void writeStreamToFile(InputStream stream, String filePath, boolean readonly) {

        FileOutputStream fo = null;
        try {

            File pathTo = new File(filePath);

            if (!pathTo.exists()) {
                pathTo.createNewFile();
            }

            // Opening the stream truncates existing content, so a shorter input leaves no old
            // bytes behind.
            fo = new FileOutputStream(pathTo);


            if (readonly) {
                pathTo.setReadOnly();
            }


            int read0;
            byte[] buf = new byte[1024];
            while ((read0 = stream.read(buf)) != -1) {
                fo.write(buf, 0, read0);
            }


            fo.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fo != null) {
                    fo.close();
                }
                // The input stream belongs to the caller but is closed here as well, so the caller
                // must not read from it again.
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Missing paths are skipped and the delete result is dropped; File.delete removes a directory
     * only when it is empty.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }


    public static void saveInfoToFile(String path, String info) {
        try {
            File file = new File(path);
            // createNewFile does nothing if the file already exists; the stream below then
            // overwrites it.
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            // Uses the platform default charset and replaces any existing content.
            fos.write(info.getBytes());
            fos.close();
            // The full saved content is written to the debug log.
            Log.d("gamesdk", "saveInfoInFile:" + info);
        } catch (Exception e) {
        }
    }


    /**
     * 比较两个文件的md5.
     */
    public static boolean isSameMd5(File pathFrom, File pathTo) {
        try {
            String md5From = computeMd5(pathFrom);
            String md5To = computeMd5(pathTo);

            LogUtil.d("compareMd5 firstMd5=" + md5From + ",secondMd5=" + md5To);

            // The empty checks keep two null digests from counting as a match.
            if (!TextUtils.isEmpty(md5From) && !TextUtils.isEmpty(md5To) && md5From.equals(md5To)) {
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns "" when the file does not exist or reading fails.
     */
    public static String readFileContent(String path) {
        String res = "";
        try {
            File file = new File(path);
            if (file.exists()) {
                FileInputStream fi = new FileInputStream(path);
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                int len;
                // Stops at end of stream; reading into a non-empty buffer returns at least one
                // byte until then.
                while ((len = fi.read(buffer)) > 0) {
                    content.write(buffer, 0, len);
                }
                Log.d("msg", "readSaveFile: " + "\n" + content.toString());
                // The bytes are decoded with the platform default charset.
                res = content.toString();
                fi.close();
            }
        } catch (Exception e) {
        }
        return res;
    }
}
