/*
 * Prints one line to System.err naming where the exception was caught, followed by its toString.
 */
package kti.xml.servlet.utils;

/**
 * Reports an exception on System.err and never throws.
 */
public class ExceptionHandler {
	public static void handleException(Exception e, String where) {
		System.err.println("Exception in " + where + ": " + e);
	}
}
