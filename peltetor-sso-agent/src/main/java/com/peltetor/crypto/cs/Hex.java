/*
 * Converts between byte arrays and uppercase hexadecimal strings, two characters per byte; the
 * String encoder first turns text into bytes with the Crypto encoding type.
 */
package com.peltetor.crypto.cs;

/**
 * <p>
 * Title: Hex Class
 * </p>
 *
 * <p>
 * Description: Hex Encoding API Class
 * </p>
 */

public class Hex {

	public Hex() {
	}

	public synchronized static String encode(byte[] bPlain) {
		StringBuffer sb = new StringBuffer(bPlain.length * 2);
		for (int i = 0; i < bPlain.length; i++) {
			// Pads values below 16 so each byte gives two digits, e.g. 0x0A becomes "0a", then
			// "0A" after upper-casing.
			if ((bPlain[i] & 0xFF) < 16) {
				sb.append('0');
			}
			sb.append(Integer.toString(bPlain[i] & 0xFF, 16));
		}
		return sb.toString().toUpperCase();
	}

	public synchronized static String encode(String sPlain) {
		byte[] bytes = null;
		try {
			bytes = sPlain.getBytes(Crypto.getInstance().getEncodingType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		StringBuffer sb = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			if ((bytes[i] & 0xFF) < 16) {
				sb.append('0');
			}
			sb.append(Integer.toString(bytes[i] & 0xFF, 16));
		}
		return sb.toString().toUpperCase();
	}

	public synchronized static byte[] decode(String sCipher) {
		byte[] result = null;
		if (sCipher != null) {
			// Odd-length input drops its last character, e.g. "0AF" gives the single byte 0x0A; a
			// pair that is not hex throws NumberFormatException.
			result = new byte[sCipher.length() / 2];
			for (int i = 0; i < result.length; i++)
				result[i] = (byte) Integer.parseInt(sCipher.substring(2 * i,
						2 * i + 2), 16);
			return result;
		} else {
			return result;
		}
	}
}
