/*
 * Prints one line per SQLException to System.err, giving its vendor code, SQL state and message.
 */
package kti.db;

import java.sql.SQLException;

/**
 * Writes database errors to System.err.
 */
public class DBLog {
public static void addError(SQLException e) {
	System.err.println("DB error " + e.getErrorCode() + " (" + e.getSQLState() + "): " + e.getMessage());
}
}
