/*
 * Converts between byte arrays and standard Base64 text using the alphabet A–Z, a–z, 0–9, '+' and
 * '/', with '=' padding. A static initializer fills two lookup tables once: ENCODE_TABLE maps each
 * 6-bit value to a character, and DECODE_TABLE maps ASCII characters back, with -1 for anything
 * else. encode works through the input three bytes at a time and pads the final group. decode
 * first squeezes whitespace out, then checks and converts four characters at a time, with the last
 * group handled separately so padding is accepted only there.
 */
package com.ralvilia.core.utils;

public final class Base64Codec {
    private static final boolean CHUNKING_ENABLED = false; // 默认关闭分块
    /**
     * Indexed by char codes below 128. Entries stay -1 unless set below, and '=' is one of them,
     * so isBase64Char rejects padding.
     */
    private static final byte[] DECODE_TABLE = new byte[128];
    private static final char[] ENCODE_TABLE = new char[64];
    private static final char PAD_CHAR = '=';
    private static final int ASCII_SIZE = 128;
    private static final int BASE64_SIZE = 64;
    private static final int BITS_PER_TRIPLET = 24;
    private static final int BITS_PER_BYTE = 8;
    private static final int HALF_WORD_BITS = 16;
    private static final int QUAD_CHARS = 4;
    /**
     * Used as a mask: b & -128 is nonzero only when byte b is negative, that is, when its top bit
     * is set.
     */
    private static final int NEGATIVE_BYTE_BOUND = -128;

    static {
        int i;
        // 初始化解码表，默认所有字符为非法
        for (i = 0; i < ASCII_SIZE; i++) {
            DECODE_TABLE[i] = -1;
        }
        // A-Z 解码映射
        for (i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        // a-z 解码映射
        for (i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        // 0-9 解码映射
        for (i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        // + 和 / 解码映射
        DECODE_TABLE['+'] = (byte) 62;
        DECODE_TABLE['/'] = (byte) 63;

        // A-Z 编码映射
        for (i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) (i + 65);
        }
        // j is incremented before use, so index 26 gets 1 + 96 = 97 ('a') and index 51 gets 122
        // ('z'). j2 likewise maps 52 to '0' and 61 to '9'.
        int j = 0;
        // a-z 编码映射
        for (i = 26; i <= 51; i++) {
            j++;
            ENCODE_TABLE[i] = (char) (j + 96);
        }
        int j2 = 0;
        // 0-9 编码映射
        for (i = 52; i <= 61; i++) {
            j2++;
            ENCODE_TABLE[i] = (char) (j2 + 47);
        }
        // 补充 + 和 / 编码映射
        ENCODE_TABLE[62] = (char) 43;
        ENCODE_TABLE[63] = (char) 47;
    }

    /**
     * Copies every non-whitespace char leftward over the removed ones in the same array and
     * returns how many it kept; chars past that count are stale and must be ignored. For "QU J\nD"
     * the array begins "QUJD" and 4 is returned.
     */
    private static int stripWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }
        // 去除空白字符，原地压缩
        int bytes = data.length;
        int index = 0;
        int i = 0;
        while (i < bytes) {
            if (!isWhitespace(data[i])) {
                data[index] = data[i];
                index++;
            }
            i++;
        }
        return index;
    }

    /**
     * Output has four chars for every started three-byte group. For example, 4 bytes are 32 bits,
     * giving one full triplet with lastBits = 8, so the result is 8 chars ending in "=="; lastBits
     * = 16 ends in a single '='.
     */
    public static String encode(byte[] raw) {
        if (raw == null) {
            return null;
        }
        // 将字节数组转为位流进行编码
        int numberBytes = raw.length * BITS_PER_BYTE;
        if (numberBytes == 0) {
            return "";
        }
        int lastBits = numberBytes % BITS_PER_TRIPLET;
        int numberTriplets = numberBytes / BITS_PER_TRIPLET;
        char[] result = new char[(lastBits != 0 ? numberTriplets + 1 : numberTriplets) * QUAD_CHARS];
        int rawIndex = 0;
        int resultIndex = 0;
        for (int i = 0; i < numberTriplets; i++) {
            byte b1 = raw[rawIndex++];
            byte b2 = raw[rawIndex++];
            byte b3 = raw[rawIndex++];
            byte lowB2 = (byte) (b2 & 15);
            byte lowB1 = (byte) (b1 & 3);
            // >> on a negative byte shifts copies of the sign bit in, so the XOR clears the two
            // sign-filled top bits. For b1 = -128 (0x80), -32 ^ 192 truncates to 32, which is 0x80
            // >> 2 read unsigned.
            byte bAux = (byte) (b1 >> 2);
            if ((b1 & NEGATIVE_BYTE_BOUND) != 0) {
                bAux = (byte) (bAux ^ 192);
            }
            byte bAux2 = (byte) (b2 >> 4);
            if ((b2 & NEGATIVE_BYTE_BOUND) != 0) {
                bAux2 = (byte) (bAux2 ^ 240);
            }
            byte bAux3 = (byte) ((b3 & NEGATIVE_BYTE_BOUND) == 0 ? b3 >> 6 : (b3 >> 6) ^ 252);
            // Example: "Man" (77, 97, 110) gives the indexes 19, (1 << 4) | 6 = 22, (1 << 2) | 1 =
            // 5 and 110 & 63 = 46, which encode as "TWFu".
            result[resultIndex++] = ENCODE_TABLE[bAux];
            result[resultIndex++] = ENCODE_TABLE[((lowB1 << 4) | bAux2)];
            result[resultIndex++] = ENCODE_TABLE[((lowB2 << 2) | bAux3)];
            result[resultIndex++] = ENCODE_TABLE[(b3 & 63)];
        }
        if (lastBits == BITS_PER_BYTE) {
            byte b1 = raw[rawIndex];
            byte lowB1 = (byte) (b1 & 3);
            byte bAux = (byte) (b1 >> 2);
            if ((b1 & NEGATIVE_BYTE_BOUND) != 0) {
                bAux = (byte) (bAux ^ 192);
            }
            result[resultIndex++] = ENCODE_TABLE[bAux];
            // The single byte's two leftover low bits move to the top of the second 6-bit value,
            // and its low four bits are zero.
            result[resultIndex++] = ENCODE_TABLE[(lowB1 << 4)];
            result[resultIndex++] = PAD_CHAR;
            result[resultIndex] = PAD_CHAR;
        } else if (lastBits == HALF_WORD_BITS) {
            byte b1 = raw[rawIndex];
            byte b2 = raw[rawIndex + 1];
            byte lowB2 = (byte) (b2 & 15);
            byte lowB1 = (byte) (b1 & 3);
            byte bAux = (byte) (b1 >> 2);
            if ((b1 & NEGATIVE_BYTE_BOUND) != 0) {
                bAux = (byte) (bAux ^ 192);
            }
            byte bAux2 = (byte) (b2 >> 4);
            if ((b2 & NEGATIVE_BYTE_BOUND) != 0) {
                bAux2 = (byte) (bAux2 ^ 240);
            }
            result[resultIndex++] = ENCODE_TABLE[bAux];
            result[resultIndex++] = ENCODE_TABLE[(bAux2 | (lowB1 << 4))];
            result[resultIndex++] = ENCODE_TABLE[(lowB2 << 2)];
            result[resultIndex] = PAD_CHAR;
        }
        return new String(result);
    }

    /**
     * Chars at 128 or above would index past the table, so they are rejected before the lookup.
     */
    private static boolean isBase64Char(char c) {
        if (c >= ASCII_SIZE || DECODE_TABLE[c] == (byte) -1) {
            return false;
        }
        return true;
    }

    /**
     * Returns null for null input, for a whitespace-free length that is not a multiple of four,
     * and for any char outside the alphabet or any misplaced padding. An empty or all-whitespace
     * string gives an empty array. The buffer is sized for full groups and is trimmed by copying
     * only when the last group is padded.
     */
    public static byte[] decode(String base64String) {
        if (base64String == null) {
            return null;
        }
        // 去除字符串中的空白字符，得到纯粹的Base64字符数组
        char[] base64CharArray = base64String.toCharArray();
        int base64CharCount = stripWhitespace(base64CharArray);
        if (base64CharCount % QUAD_CHARS != 0) {
            // 任何一个有效的Base64字符串或者输入数据都应该被4整除
            return null;
        }
        // 得到四字符分组的数量
        int fourByteGroupCount = base64CharCount / QUAD_CHARS;
        if (fourByteGroupCount == 0) {
            return new byte[0];
        }
        // 按组数分配结果字节数组
        byte[] result = new byte[(fourByteGroupCount * 3)];
        // 通过分块遍历字节数组
        int curByteGroupCount = 0;
        int resultIndex = 0;
        int base64CharIndex = 0;
        // Covers every group except the last, since only the last may contain '=' and it is
        // handled after the loop.
        while (curByteGroupCount < fourByteGroupCount - 1) {
            // 逐个字节处理的时候需要注意信息的移位操作
            // 一个64位字符可以表示为6比特二进制，需要把对应的比特位进行提取，通过位运算合成字节
            int auxBase64CharIndex2 = base64CharIndex + 1;
            char base64Char1 = base64CharArray[base64CharIndex];
            if (!isBase64Char(base64Char1)) {
                return null;
            }
            base64CharIndex = auxBase64CharIndex2 + 1;
            char base64Char2 = base64CharArray[auxBase64CharIndex2];
            if (!isBase64Char(base64Char2)) {
                return null;
            }
            int auxBase64CharIndex = base64CharIndex + 1;
            char base64Char3 = base64CharArray[base64CharIndex];
            if (!isBase64Char(base64Char3)) {
                return null;
            }
            base64CharIndex = auxBase64CharIndex + 1;
            char base64Char4 = base64CharArray[auxBase64CharIndex];
            if (!isBase64Char(base64Char4)) {
                return null;
            }
            byte bAux1 = DECODE_TABLE[base64Char1];
            byte bAux2 = DECODE_TABLE[base64Char2];
            byte bAux3 = DECODE_TABLE[base64Char3];
            byte bAux4 = DECODE_TABLE[base64Char4];
            auxBase64CharIndex2 = resultIndex + 1;
            // Decoded values lie in 0–63, so no sign bits are involved, and the (byte) cast drops
            // bits above eight, as with bAux3 << 6.
            result[resultIndex] = (byte) ((bAux1 << 2) | (bAux2 >> 4));
            resultIndex = auxBase64CharIndex2 + 1;
            result[auxBase64CharIndex2] = (byte) ((((bAux2 & 15) << 4) | ((bAux3 >> 2) & 15)));
            auxBase64CharIndex2 = resultIndex + 1;
            result[resultIndex] = (byte) ((bAux3 << 6) | bAux4);
            curByteGroupCount++;
            resultIndex = auxBase64CharIndex2;
        }
        char base64CharC1 = base64CharArray[base64CharIndex];
        if (!isBase64Char(base64CharC1)) {
            return null;
        }
        base64CharIndex++;
        char base64CharC2 = base64CharArray[base64CharIndex];
        // With a valid second char, the last group must be four alphabet chars, "xx==" or "xxx=";
        // any other mix falls through to null.
        if (isBase64Char(base64CharC2)) {
            byte bAux1 = DECODE_TABLE[base64CharC1];
            byte bAux2 = DECODE_TABLE[base64CharC2];
            base64CharIndex++;
            char base64CharC3 = base64CharArray[base64CharIndex];
            base64CharIndex++;
            char base64CharC4 = base64CharArray[base64CharIndex];
            if (isBase64Char(base64CharC3) && isBase64Char(base64CharC4)) {
                byte bAux3 = DECODE_TABLE[base64CharC3];
                byte bAux4 = DECODE_TABLE[base64CharC4];
                result[resultIndex] = (byte) ((bAux1 << 2) | (bAux2 >> 4));
                resultIndex++;
                result[resultIndex] = (byte) ((((bAux2 & 15) << 4) | ((bAux3 >> 2) & 15)));
                result[resultIndex + 1] = (byte) (bAux4 | (bAux3 << 6));
                return result;
            } else if (isPadding(base64CharC3) && isPadding(base64CharC4)) {
                // 如果最后两个字符是填充标识，第二个字符的低4位必须为0，否则信息不完整
                if ((bAux2 & 15) != 0) {
                    return null;
                }
                // 创建最终数组
                byte[] tmp = new byte[((curByteGroupCount * 3) + 1)];
                System.arraycopy(result, 0, tmp, 0, tmp.length - 1);
                // resultIndex equals curByteGroupCount * 3 here, the slot after the copied full
                // groups. For "TQ==", T = 19 and Q = 16 give (19 << 2) | (16 >> 4) = 77.
                tmp[resultIndex] = (byte) ((bAux1 << 2) | (bAux2 >> 4));
                return tmp;
            } else if (isBase64Char(base64CharC3) && isPadding(base64CharC4)) {
                byte bAux3 = DECODE_TABLE[base64CharC3];
                // One '=' leaves the third char with only four meaningful bits, so its low two
                // bits must be zero. "TWE=" passes because E is 4, and it decodes to 77 and (6 <<
                // 4) | 1 = 97.
                if ((bAux3 & 3) != 0) {
                    return null;
                }
                // 创建最终数组
                byte[] tmp = new byte[((curByteGroupCount * 3) + 2)];
                System.arraycopy(result, 0, tmp, 0, tmp.length - 2);
                tmp[resultIndex] = (byte) ((bAux1 << 2) | (bAux2 >> 4));
                tmp[resultIndex + 1] = (byte) ((((bAux2 & 15) << 4) | ((bAux3 >> 2) & 15)));
                return tmp;
            }
        }
        // Reached when the second character is invalid, when '=' comes third but not fourth, or when
        // the third or fourth character is invalid.
        return null;
    }

    private static boolean isWhitespace(char character) {
        return character == ' ' || character == '\r' || character == '\n' || character == '\t';
    }

    private static boolean isPadding(char character) {
        return character == PAD_CHAR;
    }
}
