/*
 * Compile-time switches, all off, for printing update, select and error SQL.
 */
package kti.db;

public class DBDebug {
	public static final boolean SHOW_SQL_UPDATE = false;
	public static final boolean SHOW_SQL_SELECT = false;
	public static final boolean SHOW_SQL_ERROR = false;
}
