package com.solterio.util;

/**
 * Base64 encoding and decoding of binary data as text, e.g. images in themes.
 */
public final class Base64
{
	private Base64()
	{
	}

	/**
	 * @param data The bytes.
	 * @param lineSep If the text is broken into lines of 76 characters.
	 * @return The encoded text.
	 */
	public static String encodeToString(byte[] data, boolean lineSep)
	{
		// The MIME encoder breaks lines at 76 characters with CRLF; the basic one gives a single
		// line.
		java.util.Base64.Encoder enc = lineSep ? java.util.Base64.getMimeEncoder() : java.util.Base64.getEncoder();
		return enc.encodeToString(data);
	}

	/**
	 * Decodes text. Line breaks and other white space are skipped.
	 *
	 * @param str The text.
	 * @return The bytes or <code>null</code> if the text is not Base64.
	 */
	public static byte[] decode(String str)
	{
		// The MIME decoder skips characters outside the alphabet, so this check is what makes such
		// text give null.
		if (str == null || !isBase64Compliant(str))
			return null;

		try {
			// Line breaks are skipped here; bad padding still throws and is caught below.
			return java.util.Base64.getMimeDecoder().decode(str);
		} catch (IllegalArgumentException ex) {
			return null;
		}
	}

	/**
	 * @param str The text.
	 * @return If the text holds only Base64 characters, padding and white space.
	 */
	public static boolean isBase64Compliant(String str)
	{
		if (str == null)
			return false;

		for (int i = 0, len = str.length(); i < len; i++) {
			char c = str.charAt(i);
			boolean ok = (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
					|| c == '+' || c == '/' || c == '=' || Character.isWhitespace(c);
			if (!ok)
				return false;
		}
		return true;
	}
}
