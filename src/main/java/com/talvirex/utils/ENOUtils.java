/*
 * Converts between wire bytes and Java values: integers are read and written low byte first, and
 * text goes through GBK. Each method takes an array and a start position; a position too near the
 * array end raises ArrayIndexOutOfBoundsException.
 */
package com.talvirex.utils;

import java.nio.charset.Charset;

/**
 * 通讯数据转换：整数为小端字节序，文本为GBK编码。
 */
public class ENOUtils {
    private static final Charset GBK = Charset.forName("GBK");

    /**
     * 从字节数组读取4字节整数
     */
    public static int bytes2Integer(byte[] data, int pos) {
        // Masking with 0xff stops sign extension before each byte is shifted into place, so bytes
        // 01 02 00 00 read as 0x0201 = 513, and FF FF FF FF reads as -1.
        return (data[pos] & 0xff) | ((data[pos + 1] & 0xff) << 8)
            | ((data[pos + 2] & 0xff) << 16) | ((data[pos + 3] & 0xff) << 24);
    }

    /**
     * 从字节数组读取2字节整数
     */
    public static short bytes2Short(byte[] data, int pos) {
        return (short) ((data[pos] & 0xff) | ((data[pos + 1] & 0xff) << 8));
    }

    /**
     * 把4字节整数写入字节数组
     */
    public static void integer2Bytes(byte[] data, int pos, int nValue) {
        for (int i = 0; i < 4; i++) {
            // The cast keeps only the low 8 bits of each shift, so 0x12345678 is stored as 78 56
            // 34 12, and a negative value's sign-filled bits never reach a kept byte.
            data[pos + i] = (byte) (nValue >> (i * 8));
        }
    }

    /**
     * 把2字节整数写入字节数组
     */
    public static void short2Bytes(byte[] data, int pos, short nValue) {
        data[pos] = (byte) nValue;
        data[pos + 1] = (byte) (nValue >> 8);
    }

    /**
     * 定长文本：到第一个0字节或nLen为止
     */
    public static String bytes2Unistr(byte[] data, int pos, int nLen) {
        int nEnd = pos;
        // The scan is bounded by nLen, so a field with no 0 byte converts all nLen bytes, and one
        // that starts with 0 gives an empty string.
        while (nEnd < pos + nLen && data[nEnd] != 0) {
            nEnd++;
        }
        return new String(data, pos, nEnd - pos, GBK);
    }

    /**
     * 整个缓冲区转为文本，去掉末尾的0字节
     */
    public static String bytesToStr(byte[] data) {
        int nLen = data.length;
        // Only trailing zeros are dropped; a 0 byte in the middle stays in the decoded text.
        while (nLen > 0 && data[nLen - 1] == 0) {
            nLen--;
        }
        return new String(data, 0, nLen, GBK);
    }

    /**
     * 文本转为GBK字节
     */
    public static byte[] ascstr2Bytes(String strValue) {
        return strValue.getBytes(GBK);
    }
}
