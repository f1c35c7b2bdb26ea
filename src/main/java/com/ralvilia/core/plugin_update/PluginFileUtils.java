/*
 * Static file helpers for plugin updates. They read a text file only when READ_EXTERNAL_STORAGE is
 * granted, write strings or streams, copy, move, list or delete files, and compute and compare hex
 * MD5 digests. Errors are printed rather than thrown, and are reported as "", false or null,
 * depending on the method.
 */
package com.ralvilia.core.plugin_update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import com.ralvilia.core.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class PluginFileUtils {

    /**
     * 读取保存文本文件
     */
    public static String readTextFile(Context context, String filePath) {
        // A missing file, a missing permission and a read error all return "", so the caller can't
        // tell them apart.
        String result = "";
        try {
            File file = new File(filePath);
            if (file.exists()) {
                // Checks the permission for this process's pid and uid, and returns before the
                // file is opened.
                if (context.checkPermission("android.permission.READ_EXTERNAL_STORAGE", Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    return result;
                }
                FileInputStream fis = new FileInputStream(filePath);
                byte[] buffer = new byte[1024];
                int byteread;
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                while ((byteread = fis.read(buffer)) > 0) {
                    content.write(buffer, 0, byteread);
                }
                LogUtil.d("sfdsd readSaveFile: \n" + content.toString());
                // ByteArrayOutputStream.toString decodes with the platform's default charset.
                result = content.toString();
                fis.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 读取插件压缩包文件的md5
     */
    public static String computeMd5(File file) {
        // A missing path or a directory returns "", the same as a read error.
        if (!file.exists() || !file.isFile()) {
            return "";
        }
        MessageDigest messagedigest = null;
        try {
            messagedigest = MessageDigest.getInstance("MD5");
            FileInputStream in = null;
            byte buffer[] = new byte[2048];
            int len;
            in = new FileInputStream(file);
            // Reads in 2048-byte chunks, so memory use doesn't grow with the file's size.
            while ((len = in.read(buffer, 0, 2048)) != -1) {
                messagedigest.update(buffer, 0, len);
            }
            in.close();
            byte[] hash = messagedigest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < hash.length; i++) {
                // Pads bytes below 0x10 with a leading 0, so every byte gives two lowercase hex
                // digits. For example, 0x0a becomes "0a", and the digest is always 32 characters.
                if (((int) hash[i] & 0xff) < 0x10)
                    hexString.append("0");
                hexString.append(Integer.toHexString((int) (hash[i]) & 0xff));
            }
            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 写输入流到文件
     */
    public static boolean writeStreamToFile(InputStream inputStream, String filePath) {
        FileOutputStream fos = null;
        try {
            File tagetFile = new File(filePath);
            if (!tagetFile.exists()) {
                // createNewFile doesn't create parent folders. If they are missing, it throws, and
                // the method returns false.
                tagetFile.createNewFile();
            }
            // Any existing content in the target file is cut off.
            fos = new FileOutputStream(tagetFile);

            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                // The caller's stream is closed here on success and on failure alike, so the
                // caller must not use it afterward.
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除文件
     */
    public static void deleteFile(String targetPath) {
        File file = new File(targetPath);
        if (file.exists()) {
            // The result of delete is ignored. File.delete can't remove a folder that still has
            // contents.
            file.delete();
        }
    }

    /**
     * 写字符串到文件
     */
    public static void writeStringToFile(String filePath, String str) {
        try {
            File tagetFile = new File(filePath);
            // Its return value is ignored, because the stream below opens an existing file too and
            // cuts it to empty.
            tagetFile.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(tagetFile)) {
                // Encoded with the platform's default charset.
                fos.write(str.getBytes());
            }
            LogUtil.d("saveInfoInFile:" + str);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 两个文件MD5相同则返回true
     */
    public static boolean isSameMd5(File first, File last) {
        try {
            String firstMD5 = computeMd5(first);
            String secondMD5 = computeMd5(last);
            LogUtil.d("compareMd5 firstMd5=" + firstMD5 + ",secondMd5=" + secondMD5);
            // Both digests must be non-empty, so two missing files, each giving "", compare as
            // different.
            if (!TextUtils.isEmpty(firstMD5)
                    && !TextUtils.isEmpty(secondMD5)
                    && firstMD5.equals(secondMD5)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static List<String> listFilePaths(String dirPath) {
        File dir = new File(dirPath);
        // listFiles returns null when the path isn't a folder or can't be read. An existing empty
        // folder gives an empty list, not null.
        File[] files = dir.listFiles();
        if (files == null) {
            LogUtil.e("空目录");
            return null;
        }
        List<String> ret = new ArrayList<>();
        // Paths come in listFiles order, which isn't sorted.
        for (int i = 0; i < files.length; i++) {
            ret.add(files[i].getAbsolutePath());
        }
        return ret;
    }

    /**
     * 拷贝文件
     */
    public static boolean copyFile(File from, File to) {
        // The target file is created or cut to empty, and both streams close even on failure. A
        // failure partway leaves a partial target file.
        try (FileInputStream fis = new FileInputStream(from);
             FileOutputStream fos = new FileOutputStream(to)) {
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 移动文件
     */
    public static boolean moveFile(File from, File to) {
        try {
            try (FileInputStream fis = new FileInputStream(from);
                 FileOutputStream fos = new FileOutputStream(to)) {
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = fis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
            }

            // The source is deleted only after the copy completes and both streams close. The
            // delete's result isn't checked, so true means the copy succeeded.
            from.delete();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
