/*
 * Finds the APK signing block and splits it into its entries. It scans the file's tail for the ZIP
 * end-of-central-directory record and takes the central directory offset from it. It then checks
 * the 24-byte footer just before that offset and reads the whole block. Separate helpers serve the
 * older trailer format: they compare magic bytes and read a 2-byte length, and the caller must
 * position the file before calling them. Every multi-byte value is read little-endian, as ZIP
 * stores it.
 */
package com.ralvilia.core.mcr;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ZIP尾部的渠道信息（v1：渠道字节 + 2字节长度 + MAGIC）和APK签名块（v2）的读取
 */
final class ZipFooterUtil {
    /**
     * hasMagic compares whole arrays, so the bytes read must be exactly these 11 to match.
     */
    static final byte[] MAGIC = {'M', 'C', 'R', '_', 'C', 'H', 'A', 'N', 'N', 'E', 'L'};

    /**
     * The fixed part of the end record: the central directory offset sits at +16 and the comment
     * length at +20.
     */
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    /**
     * The two halves of the signing-block magic, compared as little-endian longs at footer offsets
     * 8 and 16.
     */
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;

    static boolean hasMagic(byte[] bytes) {
        return Arrays.equals(bytes, MAGIC);
    }

    /**
     * 小端序的2字节长度
     */
    static short readChannelLength(RandomAccessFile file) throws IOException {
        byte[] bytes = new byte[2];
        file.readFully(bytes);
        // The short is signed. Bytes 0x10 0x00 give 16, but bytes 0x80 0xff give -128.
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getShort();
    }

    private static ByteBuffer read(FileChannel fc, long position, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        fc.position(position);
        // One read may return fewer bytes than asked, so the loop reads until the buffer is full
        // or the file ends.
        while (buffer.hasRemaining() && fc.read(buffer) != -1) {
        }
        // After flip, the buffer starts at 0 and its limit equals the number of bytes actually
        // read.
        buffer.flip();
        return buffer;
    }

    /**
     * 中央目录的偏移，取自ZIP的EOCD记录（EOCD后可有最长65535字节的注释）
     */
    private static long findCentralDirOffset(FileChannel fc) throws IOException, ApkSigningBlockUtils.SignatureNotFoundException {
        long fileSize = fc.size();
        if (fileSize < EOCD_MIN_SIZE) {
            throw new ApkSigningBlockUtils.SignatureNotFoundException("not a zip file");
        }
        // The comment after the end record is at most 65535 bytes, so the record starts within the
        // last 22 + 65535 bytes. Smaller files are read whole.
        int tailSize = (int) Math.min(fileSize, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer tail = read(fc, fileSize - tailSize, tailSize);
        // Scans backward from the latest possible start. A signature counts only if its
        // comment-length field equals the bytes that follow the 22-byte record. For example, a
        // file with no comment matches at i = tailSize - 22 with a length of 0.
        for (int i = tailSize - EOCD_MIN_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE && (tail.getShort(i + 20) & 0xffff) == tailSize - EOCD_MIN_SIZE - i) {
                // Masked to unsigned, so an offset of 0x80000000 stays positive instead of turning
                // negative.
                return tail.getInt(i + 16) & 0xffffffffL;
            }
        }
        throw new ApkSigningBlockUtils.SignatureNotFoundException("zip end of central directory not found");
    }

    /**
     * APK签名块（紧挨中央目录之前）及其在文件中的偏移
     */
    static Pair<ByteBuffer, Long> findApkSigningBlock(FileChannel fc) throws IOException, ApkSigningBlockUtils.SignatureNotFoundException {
        long centralDirOffset = findCentralDirOffset(fc);
        // The smallest possible block is 32 bytes: an 8-byte leading size plus the 24-byte footer.
        if (centralDirOffset < 32) {
            throw new ApkSigningBlockUtils.SignatureNotFoundException("no APK signing block");
        }
        // The 24-byte footer holds an 8-byte size followed by the 16-byte magic.
        ByteBuffer footer = read(fc, centralDirOffset - 24, 24);
        if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
            throw new ApkSigningBlockUtils.SignatureNotFoundException("no APK signing block");
        }
        // The size field counts everything except the leading size copy itself, so 8 is added. For
        // example, blockSize 4096 gives totalSize 4104, and the block starts at centralDirOffset -
        // 4104.
        long blockSize = footer.getLong(0);
        long totalSize = blockSize + 8;
        // Three checks: under 24 bytes can't hold the footer, over Integer.MAX_VALUE can't be
        // allocated as one buffer, and a negative start would lie before the file begins.
        if (blockSize < 24 || totalSize > Integer.MAX_VALUE || centralDirOffset - totalSize < 0) {
            throw new ApkSigningBlockUtils.SignatureNotFoundException("bad APK signing block size " + blockSize);
        }
        long blockOffset = centralDirOffset - totalSize;
        ByteBuffer block = read(fc, blockOffset, (int) totalSize);
        // The leading size copy must equal the footer's copy.
        if (block.getLong(0) != blockSize) {
            throw new ApkSigningBlockUtils.SignatureNotFoundException("APK signing block sizes differ");
        }
        return Pair.of(block, blockOffset);
    }

    /**
     * 签名块内的 ID-值 对：8字节长度、4字节ID、值
     */
    static Map<Integer, ByteBuffer> findIdValues(ByteBuffer block) throws ApkSigningBlockUtils.SignatureNotFoundException {
        Map<Integer, ByteBuffer> idValues = new LinkedHashMap<Integer, ByteBuffer>();
        // Entries lie between the leading 8-byte size and the 24-byte footer.
        int end = block.capacity() - 24;
        int position = 8;
        while (position < end) {
            if (end - position < 8) {
                throw new ApkSigningBlockUtils.SignatureNotFoundException("truncated ID-value pair");
            }
            long length = block.getLong(position);
            // The length covers the 4-byte ID plus the value, so it must be at least 4 and fit in
            // what remains after its own 8 bytes.
            if (length < 4 || length > end - position - 8) {
                throw new ApkSigningBlockUtils.SignatureNotFoundException("bad ID-value length " + length);
            }
            int id = block.getInt(position + 8);
            // The duplicate and slice share the block's content. Each value view runs from 0 to
            // length - 4. For example, at position 8 with length 12, the ID is at 16, the value is
            // bytes 20 to 27, and the next entry starts at 28.
            ByteBuffer dup = block.duplicate();
            dup.position(position + 12);
            dup.limit(position + 8 + (int) length);
            // With a repeated ID, the later value replaces the earlier one but keeps the first
            // entry's place in the iteration order.
            idValues.put(id, dup.slice());
            position += 8 + (int) length;
        }
        return idValues;
    }
}
