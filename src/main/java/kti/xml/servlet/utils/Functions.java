/*
 * Turns text into an int, returning Integer.MIN_VALUE for anything Integer.parseInt rejects, null
 * included.
 */
package kti.xml.servlet.utils;

public class Functions {
	/**
	 * The int value of s, or Integer.MIN_VALUE when s is not one.
	 */
	public static int string2Int(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return Integer.MIN_VALUE;
		}
	}
}
