package com.zalralor.helpers;

public class Strings {
	public static String build(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts)
			sb.append(part);
		return sb.toString();
	}

	/**
	 * Replaces every occurrence of key, taken literally, with value.
	 */
	public static String replaceValues(String text, String key, String value) {
		return text.replace(key, value);
	}
}
