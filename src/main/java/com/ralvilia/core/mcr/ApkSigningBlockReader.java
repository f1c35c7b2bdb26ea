/*
 * Reads the APK signing block of an archive and returns the value stored under a numeric id, as
 * raw bytes or as a UTF-8 string. readSigningBlockMap opens the file read-only, finds the block
 * through ZipFooterUtil and builds an id-to-buffer map, closing the channel and file before
 * returning. getBlockBytes copies the chosen buffer out and getBlockString decodes it. An I/O
 * error, a missing signing block or an absent id each yield null.
 */
package com.ralvilia.core.mcr;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

final class ApkSigningBlockReader {

  private ApkSigningBlockReader() {
  }

    private static Map<Integer, ByteBuffer> readSigningBlockMap(File apkFile) {
    RandomAccessFile randomAccessFile = null;
    FileChannel fc = null;
        try {
      randomAccessFile = new RandomAccessFile(apkFile, "r");
      fc = randomAccessFile.getChannel();
      // Only the first component of the lookup result is used, as the block whose id-value pairs
      // are then parsed.
      ByteBuffer signingBlock = ZipFooterUtil.findApkSigningBlock(fc).getFirst();
      return ZipFooterUtil.findIdValues(signingBlock);
    } catch (IOException e) {
            return null;
        } catch (ApkSigningBlockUtils.SignatureNotFoundException e) {
      return null;
        } finally {
      if (fc != null) {
                try {
          fc.close();
        } catch (IOException ignored) {
        }
      }
            if (randomAccessFile != null) {
                try {
          randomAccessFile.close();
        } catch (IOException ignored) {
        }
            }
        }
    }

    public static byte[] getBlockBytes(File apkFile, int id) {
    Map<Integer, ByteBuffer> blockMap = readSigningBlockMap(apkFile);
        if (blockMap == null) {
            return null;
        }
    ByteBuffer byteBuffer = blockMap.get(id);
        if (byteBuffer == null) {
            return null;
        }
        return toByteArray(byteBuffer);
    }

    /**
     * Copies just the bytes between position and limit, shifted by arrayOffset so slices of a
     * larger array map correctly: offset 10, position 4, limit 9 copies array indices 14 to 18.
     * The buffer must have an accessible backing array.
     */
    private static byte[] toByteArray(ByteBuffer buffer) {
    byte[] bytes = buffer.array();
        int offset = buffer.arrayOffset();
        return Arrays.copyOfRange(bytes, offset + buffer.position(), offset + buffer.limit());
    }

    public static String getBlockString(File apkFile, int id) {
    byte[] bytes = getBlockBytes(apkFile, id);
        if (bytes == null) {
            return null;
        }
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // reached in practice.
            return new String(bytes, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return null;
        }
    }
}
