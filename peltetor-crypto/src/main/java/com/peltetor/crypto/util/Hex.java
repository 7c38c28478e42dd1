/*
 * Converts between byte arrays and uppercase hexadecimal text, two digits per byte.
 */
package com.peltetor.crypto.util;

public class Hex {
	public static String encode(byte[] bPlain) {
		String rtnData = "";
		if ((bPlain == null) || (bPlain.length <= 0)) {
			return rtnData;
		}
		StringBuffer sb = new StringBuffer(bPlain.length * 2);
		for (int i = 0; i < bPlain.length; ++i) {
			// Pads values below 16, so byte 0x0A becomes "0A" rather than "A".
			if ((bPlain[i] & 0xFF) < 16)
				sb.append('0');
			sb.append(Integer.toString(bPlain[i] & 0xFF, 16));
		}
		rtnData = sb.toString().toUpperCase();
		return rtnData;
	}

	public static byte[] decode(String sCipher)  {
		byte[] result = null;

		// Null or empty input yields null, not an empty array.
		if ((sCipher == null) || ("".equals(sCipher))) {
			return result;
		}

		// Odd-length input drops its last character: "ABC" decodes only "AB" to one byte.
		result = new byte[sCipher.length() / 2];
		for (int i = 0; i < result.length; ++i) {
			result[i] = (byte) Integer.parseInt(sCipher.substring(2 * i,
					2 * i + 2), 16);
		}
		return result;
	}
}
