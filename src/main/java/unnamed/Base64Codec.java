/*
 * Encodes bytes to standard Base64 text and decodes it back, using a 64-character table built in a
 * static block and a 128-entry reverse table derived from it. Strings pass through UTF-8 on both
 * sides: encodeString turns text into bytes and then characters, and decodeString feeds the
 * characters to the private decoder and rebuilds text from its bytes. Output carries no line
 * breaks, and the decoder rejects input whose length is not a multiple of four or that holds a
 * character outside the table.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Base64编码/解码器。
 */
public final class Base64Codec {
    
    /**
     * 系统平台的行分隔符。
     */
    private static final String lineSeparator = System.getProperty("line.separator");
    
    // Base64字符集
    static private char[] alphabet = new char[64];
    static {
        // Fills the table in order so each character's position is its six-bit value: 'A' is 0,
        // 'a' is 26, '0' is 52, '+' is 62 and '/' is 63.
        int index = 0;
        
        // A-Z
        for (char c = 'A'; c <= 'Z'; c++) alphabet[index++] = c;
        
        // a-z
        for (char c = 'a'; c <= 'z'; c++) alphabet[index++] = c;
        
        // 0-9
        for (char c = '0'; c <= '9'; c++) alphabet[index++] = c;
        
        // +,/ 一些程序可能使用'-'和'_'代替'+'和'/'
        alphabet[index++] = '+';
        alphabet[index++] = '/';
    }
    
    // 解码表
    static private byte[] decodeTable = new byte[128];
    static {
        for (int i = 0; i < decodeTable.length; i++) {
            // Every code point starts as -1 so the decoder can reject characters that are not in
            // the alphabet.
            decodeTable[i] = -1; // 0xff
        }
        
        for (int i = 0; i < 64; i++) {
            // Maps each alphabet character back to its index; chars can index directly because all
            // 64 are below 128.
            decodeTable[alphabet[i]] = (byte) i;
        }
    }

    /**
     * 使用Base64编码字符串。
     * @param s 要编码的字符串。
     * @return 返回编码后的字符串。
     * @throws UnsupportedEncodingException 编码不支持。
     */
    public static String encodeString(String s) throws UnsupportedEncodingException {
        // A null string throws NullPointerException; an empty string yields an empty result.
        return new String(encode(s.getBytes("UTF-8")));
    }
    
    /**
     * 使用Base64对二进制流编码。
     * @param in 要编码的数据流。
     * @return 返回编码后的字符数组。
     */
    public static char[] encode(byte[] in) {
        int iOff = 0;
        int iLen = in.length;
        // 不含填充字符的输出长度
        int oDataLen = (iLen * 4 + 2) / 3;
        // Rounds the output up to whole four-character groups: 5 input bytes give oDataLen
        // (5*4+2)/3 = 7 and oLen 8, so one '=' is written.
        int oLen = ((iLen + 2) / 3) * 4;
        char[] out = new char[oLen];
        int ip = iOff;
        int iEnd = iOff + iLen;
        int op = 0;
        
        // Each pass consumes up to three bytes; missing ones count as zero, and their positions at
        // or beyond oDataLen become '='.
        while (ip < iEnd) {
            int i0 = in[ip++] & 0xff;
            int i1 = ip < iEnd ? in[ip++] & 0xff : 0;
            int i2 = ip < iEnd ? in[ip++] & 0xff : 0;
            int o0 = i0 >>> 2;
            // Splits 24 bits into four six-bit indexes, e.g. bytes 77, 97, 110 give 19, 22, 5, 46,
            // which are "TWFu".
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0x0f) << 2) | (i2 >>> 6);
            int o3 = i2 & 0x3f;
            out[op++] = alphabet[o0];
            out[op++] = alphabet[o1];
            // The check uses op after two increments, so it compares the absolute output index
            // with the unpadded length.
            out[op] = op < oDataLen ? alphabet[o2] : '=';
            op++;
            out[op] = op < oDataLen ? alphabet[o3] : '=';
            op++;
        }
        return out;
    }
    
    /**
     * 使用Base64解码字符串。
     * @param in 要解码的字符串。
     * @return 返回解码后的字符串。
     * @throws UnsupportedEncodingException 解码不支持。
     */
    public static String decodeString(String in) throws UnsupportedEncodingException {
        // Decodes the whole string; the decoded bytes are read as UTF-8.
        return new String(decode(in.toCharArray(), in.length()), "UTF-8");
    }
    
    /**
     * 对Base64编码后的字符集解码。
     * @param data 需要解码的字符集。
     * @param len 需要解码的字符长度计数。
     * @return 返回解码后的二进制流。
     */
    private static byte[] decode(char[] data, int len) {
        int iLen = len;
        int outLen;
        
        // Rejects unpadded input: "TWE" throws, while "TWE=" is accepted.
        if (iLen % 4 != 0) {
            throw new IllegalArgumentException(
                    "Length of Base64 encoded input string is not a multiple of 4.");
        }
        
        // Strips trailing '=' so only data characters are decoded; "TWE=" leaves iLen at 3.
        while (iLen > 0 && data[iLen + 0 - 1] == '=')
            iLen--;
        
        // Every four data characters give three bytes, so iLen 3 yields outLen 2.
        outLen = (iLen * 3) / 4;
        byte[] out = new byte[outLen];
        int ip = 0;
        int iEnd = iLen + 0;
        int op = 0;
        
        while (ip < iEnd) {
            int i0 = data[ip++];
            int i1 = data[ip++];
            // A short final group is filled with 'A', which decodes to zero bits; the extra bytes
            // are then dropped by the outLen checks below.
            int i2 = ip < iEnd ? data[ip++] : 'A';
            int i3 = ip < iEnd ? data[ip++] : 'A';
            
            // Characters above 127 would index past the 128-entry table, so they are refused
            // before lookup.
            if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127) {
                throw new IllegalArgumentException(
                        "Illegal character in Base64 encoded data.");
            }
            
            int b0 = decodeTable[i0];
            int b1 = decodeTable[i1];
            int b2 = decodeTable[i2];
            int b3 = decodeTable[i3];
            
            // Entries of -1 mark characters outside the alphabet, including an '=' that sits in
            // the middle of the data.
            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
                throw new IllegalArgumentException(
                        "Illegal character in Base64 encoded data.");
            }
            
            // Rebuilds three bytes from four six-bit values; 19, 22, 5, 46 become 77, 97, 110.
            int o0 = (b0 << 2) | (b1 >>> 4);
            int o1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
            int o2 = ((b2 & 3) << 6) | b3;
            out[op++] = (byte) o0;
            // Stops writing once outLen bytes exist, so a padded final group emits one or two
            // bytes instead of three.
            if (op < outLen) out[op++] = (byte) o1;
            if (op < outLen) out[op++] = (byte) o2;
        }
        return out;
    }
}
