package com.miriren.android.frame.data;

public final class Base642 {
    private static final char PAD = '=';
    private static final char[] ENCODE_TABLE = new char[64];
    private static final byte[] DECODE_TABLE = new byte[128];
    private static final boolean CHUNKED = false;

    /**
     * Size of the decode lookup table.
     */
    private static final int LOOKUP_LENGTH = 128;

    private static final int NIBBLE_BITS = 4;

    /**
     * Number of bits in a byte.
     */
    private static final int BITS_PER_BYTE = 8;

    private static final int SIGN_MASK = -128;
    /**
     * Number of characters in the base-64 alphabet.
     */
    private static final int ALPHABET_SIZE = 64;

    /**
     * Number of bits per group of three bytes.
     */
    private static final int BITS_PER_GROUP = 24;
    
    private static final int NIBBLE_SHIFT = 16;

    /**
     * Initialize the conversion tables.
     */
    static {
        // the decode table entries are all initially illegal
        for (int i = 0; i < 128; i++) {
            DECODE_TABLE[i] = -1;
        }

        // set up decoding for upper-case letters
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        // lower-case letters
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        // digits
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        // special characters
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }

        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }

        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * Tests a given character for whitespace.
     * 
     * @param c
     *            The character to test.
     * @return {@code true} if the character is white space; {@code false} otherwise.
     */
    private static boolean isWhitespace(final char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    /**
     * Tests a given character for a pad.
     * 
     * @param c
     *            The character to test.
     * @return {@code true} if parameter is a pad character; {@code false} otherwise.
     */
    private static boolean isPad(final char c) {
        return c == PAD;
    }

    /**
     * Tests a given character for legal base-64 characters. This method does not accept pad characters.
     * 
     * @param c
     *            The character to test.
     * @return {@code true} if parameter is a valid base-64 character; {@code false} otherwise.
     */
    private static boolean isBase64Char(final char c) {
        return c < 128 && DECODE_TABLE[c] != -1;
    }

    public static String encode(final byte[] src) {
        if (src == null) {
            return null;
        }
        int bitsRemaining = src.length * BITS_PER_BYTE;
        if (bitsRemaining == 0) {
            return ""; //$NON-NLS-1$
        }
        int extraBitCount = bitsRemaining % BITS_PER_GROUP;
        int sextets = bitsRemaining / BITS_PER_GROUP;
        // dest length
        final int groups = (extraBitCount != 0 ? sextets + 1 : sextets) * NIBBLE_BITS;
        final char[] dest = new char[groups];
        int iDest = 0;
        int valueIndex = 0;
        for (int iSextet = 0; iSextet < sextets; iSextet++) {
            int iNibble0 = valueIndex++;
            int iNibble1 = valueIndex++;
            int iNibble2 = valueIndex++;
            byte nibble0 = src[iNibble0];
            byte nibble1 = src[iNibble1];
            byte nibble2 = src[iNibble2];
            byte low4bit1 = (byte) (nibble1 & 0xf);
            byte low2bit0 = (byte) (nibble0 & 3);

            byte sextet0 = (byte) ((nibble0 & ~0x7f) == 0 ? nibble0 >> 2
                        : nibble0 >> 2 ^ 0xc0);
            byte sextet1 = (byte) ((nibble1 & ~0x7f) == 0 ? nibble1 >> 4
                        : nibble1 >> 4 ^ 0xf0);
            byte sextet2 = (byte) ((nibble2 & ~0x7f) == 0 ? nibble2 >> 6
                        : nibble2 >> 6 ^ 0xfc);

            dest[iDest++] = ENCODE_TABLE[sextet0];
            dest[iDest++] = ENCODE_TABLE[sextet1 | (low2bit0 << 4)];
            dest[iDest++] = ENCODE_TABLE[(low4bit1 << 2) | sextet2];
            dest[iDest++] = ENCODE_TABLE[nibble2 & 0x3f];
        }

        // where did the input stream run out?
        if (extraBitCount == BITS_PER_BYTE) {
            int iNibble0 = valueIndex++;
            byte nibble0 = src[iNibble0];
            byte low2bit0 = (byte) (nibble0 & 3);
            byte sextet0 = (byte) ((nibble0 & ~0x7f) == 0 ? nibble0 >> 2
                        : nibble0 >> 2 ^ 0xc0);
            dest[iDest++] = ENCODE_TABLE[sextet0];
            dest[iDest++] = ENCODE_TABLE[low2bit0 << 4];
            dest[iDest++] = PAD;
            dest[iDest++] = PAD;
        } else if (extraBitCount == (BITS_PER_BYTE * 2)) {
            int iNibble0 = valueIndex++;
            int iNibble1 = valueIndex;
            byte nibble0 = src[iNibble0];
            byte nibble1 = src[iNibble1];

            byte low4bit1 = (byte) (nibble1 & 0xf);
            byte low2bit0 = (byte) (nibble0 & 3);

            byte sextet0 = (byte) ((nibble0 & ~0x7f) == 0 ? nibble0 >> 2
                        : nibble0 >> 2 ^ 0xc0);
            byte sextet1 = (byte) ((nibble1 & ~0x7f) == 0 ? nibble1 >> 4
                        : nibble1 >> 4 ^ 0xf0);

            dest[iDest++] = ENCODE_TABLE[sextet0];
            dest[iDest++] = ENCODE_TABLE[sextet1 | (low2bit0 << 4)];
            dest[iDest++] = ENCODE_TABLE[low4bit1 << 2];
            dest[iDest++] = PAD;
        }

        // we're good
        return new String(dest); //$NON-NLS-1$
    }

    /**
     * Turns Base64 encoded data into a byte array.
     * 
     * @param src
     * @return byte array of decoded data, or {@code null} if the input is malformed
     */
    public static byte[] decode(final String src) {
        if (src == null) {
            return null;
        }
        // Copy entire string to a char array, while ignoring white space
        char base64[] = src.toCharArray();
        int count = stripWhitespace(base64);

        // Character count must be a multiple of 4
        if ((count % 4) != 0) {
            return null;
        }

        // If nothing to do, return an empty array
        int groups = count / 4;
        if (groups == 0) {
            return new byte[0];
        }

        // Guess at the size of the output array--may be larger than needed
        byte[] dest = new byte[groups * 3];

        char a, b, c, d;
        int destino = 0;
        int origem = 0;

        for (int i = 0; i < groups - 1; i++, destino += 3, origem += 4) {

            // return null on illegal characters

            if (!isBase64Char((a = base64[origem]))) {
                return null;
            }
            if (!isBase64Char(b = base64[origem + 1])) {
                return null;
            }
            if (!isBase64Char(c = base64[origem + 2])) {
                return null;
            }
            if (!isBase64Char(d = base64[origem + 3])) {
                return null;
            }
            // push out the six bits from a,b,c,d as three bytes of dest
            byte b0 = DECODE_TABLE[a];
            byte b1 = DECODE_TABLE[b];
            byte b2 = DECODE_TABLE[c];
            byte b3 = DECODE_TABLE[d];
            dest[destino] = (byte) (b0 << 2 | b1 >> 4);
            dest[destino + 1] = (byte) ((b1 & 0xf) << 4 | b2 >> 2 & 0xf);
            dest[destino + 2] = (byte) (b2 << 6 | b3);
        }

        // handle last 4 bytes.

        // return null on illegal characters

        if (!isBase64Char((a = base64[origem]))) {
            return null;
        }
        if (!isBase64Char(b = base64[origem + 1])) {
            return null;
        }

        byte b0 = DECODE_TABLE[a];
        byte b1 = DECODE_TABLE[b];

        c = base64[origem + 2];
        d = base64[origem + 3];

        byte b2, b3;
        // check c and d
        if (isBase64Char(c) && isBase64Char(d)) {
            b2 = DECODE_TABLE[c];
            b3 = DECODE_TABLE[d];
            dest[destino] = (byte) (b0 << 2 | b1 >> 4);
            dest[destino + 1] = (byte) ((b1 & 0xf) << 4 | b2 >> 2 & 0xf);
            dest[destino + 2] = (byte) (b2 << 6 | b3);
            return dest;
        }
        if (isPad(c) && isPad(d)) {
            // last sextet must be all zero
            if ((b1 & 0xf) != 0) {
                return null;
            }
            //size does not match, create a new one
            byte[] out = new byte[destino + 1];
            System.arraycopy(dest, 0, out, 0, destino);
            // push out 12 bits from b0 and b1, which is 1 byte.
            out[destino] = (byte) (b0 << 2 | b1 >> 4);
            return out;
        }
        if (!isPad(c) && isPad(d)) {
            b2 = DECODE_TABLE[c];
            // last two bits must be all zero
            if ((b2 & 3) != 0) {
                return null;
            }
            //size does not match, create a new one
            byte[] out = new byte[destino + 2];
            System.arraycopy(dest, 0, out, 0, destino);
            out[destino] = (byte) (b0 << 2 | b1 >> 4);
            out[destino + 1] = (byte) (b2 >> 2 & 0xf | (b1 & 0xf) << 4);
            return out;
        }
        // pad only as 3rd char, or illegal characters
        return null;

    }

    /**
     * Strips ASCII white space from a character array in place.
     * 
     * @param chars
     *            The character array.
     * @return number of non-white space characters in the modified character array.
     */
    private static int stripWhitespace(final char[] chars) {
        if (chars == null) {
            return 0;
        }

        int count = 0;
        for (int i = 0, n = chars.length; i < n; i++) {
            if (!isWhitespace(chars[i])) {
                chars[count++] = chars[i];
            }
        }
        return count;
    }
}
