package com.garvarix.license4j;

/**
 * Provides translation from byte arrays to HEX strings and vice versa.
 *
 */
final class HexCodec
{

    private HexCodec() {}  // Prevent an instantiation

    /**
     * Converts byte data to HEX-formated string.
     *
     * @param stream A byte array
     * @return HEX formated string representing <code>stream</code> input
     */
    static String toHex(final byte[] stream) {
        // Each byte becomes two hex characters, so the buffer is sized to twice the input length.
        StringBuffer hex = new StringBuffer(stream.length << 1);

        for (int i = 0; i < stream.length; i++) {
            // The mask removes the bits that sign extension adds for negative bytes; 0xAB gives
            // 'A' and then 'B'.
            hex.append(DIGITS[(stream[ i ] >> 4) & 0x0F]);
            hex.append(DIGITS[stream[ i ] & 0x0F]);
        }

        return hex.toString();
    }

    /**
     * Converts HEX-formated string to byte data.
     *
     * @param hex A HEX-formated string
     * @return <b>byte</b> array representing input data
     * @throws IllegalArgumentException in case of illegal symbols in input
     *                                  string.
     */
    static byte[] fromHex(final String hex) {
        byte[] stream = new byte[hex.length() / 2];

        for (int i = 0; i < hex.length(); i += 2) {
            // A string of odd length would leave one digit with no partner, so it is rejected
            // rather than dropped.
            if (i + 1 >= hex.length())
                throw new IllegalArgumentException();

            // For example, "4F" gives (4 << 4) + 15 = 79.
            stream[i / 2] = (byte) ((nibble(hex.charAt(i)) << 4) + nibble(hex.charAt(i + 1)));
        }

        return stream;
    }

    /**
     * Both upper and lower case digits are accepted, although toHex only writes upper case.
     */
    private static byte nibble(final char c) throws IllegalArgumentException {
        byte ret = 0;

       if (c >= '0' && c <= '9')
            ret += (byte)(c - '0');

       else if (c >= 'a' && c <= 'f')
            ret += (byte)(c - 'a' + 10);

        else if (c >= 'A' && c <= 'F')
            ret += (byte)(c - 'A' + 10);
       else
            throw new IllegalArgumentException();

        return ret;
    }

    private static final char[] DIGITS =
	       	{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 
            	 'A', 'B', 'C', 'D', 'E', 'F'};
}
