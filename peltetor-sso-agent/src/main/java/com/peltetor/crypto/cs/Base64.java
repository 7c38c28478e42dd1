/*
 * Converts text to and from Base64 with the Commons Codec codec, turning characters into bytes and
 * back using the charset configured in Crypto. Both methods return an empty string for null or
 * empty input and on any exception, which they log, and they trim surrounding whitespace from the
 * result.
 */
package com.peltetor.crypto.cs;

import com.peltetor.framework.log.Logger;

public class Base64 {
	private static final long serialVersionUID = 2527421872377856445L;

	public static String encode(String in) {
		String result = "";

		try {
			if (in == null || "".equals(in))
				return result;

			byte[] encData = org.apache.commons.codec.binary.Base64.encodeBase64(in.getBytes(Crypto.getInstance().getEncodingType()));
			
			result = new String(encData);

			result = result.trim();

		} catch (Exception e) {
			e.printStackTrace();
			Logger.err.println(Base64.class, "encode fail - " + e.toString() + "]");
		}

		return result;
	}

	public static String decode(String in) {
		String result = "";

		try {
			if (in == null || "".equals(in))
				return result;

			byte[] decData = org.apache.commons.codec.binary.Base64.decodeBase64(in);
			
			result = new String(decData, Crypto.getInstance().getEncodingType());
			
			result = result.trim();

		} catch (Exception e) {
			Logger.err.println(Base64.class, "decode fail - " + e.toString() + "]");
		}

		return result;
	}

}
