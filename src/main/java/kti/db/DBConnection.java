/*
 * Keeps one shared JDBC connection in static fields and opens it lazily, so the driver, URL, user
 * and password setters must be called before the first getConnection or open. getConnection
 * reopens the connection whenever it is missing or closed and applies the stored auto-commit mode.
 * getNewConnection hands out a separate connection that the caller owns and must close.
 */
package kti.db;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DBConnection {
	private static String user = null;
	private static String password = null;
	private static String url = null;
	private static Driver driver = null;
	private static Connection connection = null;
	private static boolean autoCommit = true;
public DBConnection() {
	super();
}
public static synchronized void close() throws SQLException {
	if(connection != null) connection.close();
}
public static boolean getAutoCommit() {
	return autoCommit;
}
public static synchronized Connection getConnection() throws SQLException {
	if (connection == null || connection.isClosed()) {
		open();
	}
	return connection;
}
/**
 * Any SQLException from opening is swallowed, so callers get null instead and must check for it.
 */
public static synchronized Connection getConnectionN() {
	try {
		return getConnection();
	} catch (SQLException se) {
		return null;
		}
}
public static Connection getNewConnection() throws SQLException {
	return DriverManager.getConnection(url, user, password);
}
public static synchronized void open() throws SQLException {
 DriverManager.registerDriver(driver);
 connection = DriverManager.getConnection(url, user, password);
    connection.setAutoCommit(autoCommit);
}
public static void setAutoCommit(boolean newValue) throws SQLException {
	autoCommit = newValue;
	// Before any connection exists the mode is only stored, and open applies it later.
	if(connection != null) {
		connection.setAutoCommit(autoCommit);
	}
}
public static void setDriver(Driver newValue) {
	driver = newValue;
}
public static void setPassword(String newValue) {
	password = newValue;
}
public static void setUrl(String newValue) {
	url = newValue;
}
public static void setUser(String newValue) {
	user = newValue;
}
}
