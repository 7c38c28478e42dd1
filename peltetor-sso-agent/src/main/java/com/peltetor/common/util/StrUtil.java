package com.peltetor.common.util;

public class StrUtil {

	/**
	 * "" for null, else the text
	 */
	public static String NVL(String str) {
		return str == null ? "" : str;
	}

	/**
	 * "" for null, else the object's text
	 */
	public static String NVL(Object obj) {
		// A String passed as Object still comes back as itself. JsonParse uses this for values of
		// any type.
		return obj == null ? "" : obj.toString();
	}

	/**
	 * the number, 0 when empty or not a number
	 */
	public static int NVLtint(String str) {
		// Whitespace is trimmed first, so " 42 " gives 42. Null, "", "4.2" and values beyond int
		// range all give 0.
		try {
			return Integer.parseInt(NVL(str).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
