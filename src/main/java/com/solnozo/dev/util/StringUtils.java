/*
 * String-array helpers: drop the first n elements, or join every element with a separator.
 */
package com.solnozo.dev.util;

import java.util.Arrays;

public class StringUtils {
	
	public static String[] shift(String[] array, int n) {
		return Arrays.copyOfRange(array, n, array.length);
	}
	
	public static String concat(String[] parts, String separator) {
		return String.join(separator, parts);
	}

}
