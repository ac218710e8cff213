/*
 * Builds and runs INSERT, UPDATE and DELETE statements and returns the driver's count of affected
 * rows. The table-and-Hashtable builders turn keys into column names and values into ?
 * placeholders. They then hand the SQL and a parallel Vector of values to a prepared-statement
 * executor that binds the values by position. Each pair of methods differs only in the Connection
 * used: one fetches the shared connection from DBConnection, and the other takes it as a
 * parameter. Every executor prints the SQL to standard error before running and locks the
 * Connection while its statement is open.
 */
package kti.db;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements base update methods used to get values into the database.
 */
public class DBUpdate {
	
	/**
	 * Executes a delete
	 * @param tableName String - the table
	 * @param whereClause String - the where clause
	 * @return int - The number of rows effected.
	 */
	public static final int executeDelete(String tableName, String whereClause) throws SQLException {
		// whereClause is appended verbatim, so ("t", "id = 5") gives DELETE FROM t WHERE id = 5.
		// The empty Vector means the prepared statement binds no parameters.
		StringBuffer sql = new StringBuffer("DELETE FROM ").append(tableName).append(" WHERE ").append(whereClause);
		Vector values = new Vector();
		return executeUpdate(sql.toString(), values);
	}
	/**
	 * Executes a delete
	 * @param tableName String - the table
	 * @param whereClause String - the where clause
	 * @param connection Connection-The database Connection object
	 * @return int - The number of rows effected.
	 */
	public static final int executeDelete(String tableName, String whereClause, Connection connection) throws SQLException {
		StringBuffer sql = new StringBuffer("DELETE FROM ").append(tableName).append(" WHERE ").append(whereClause);
		Vector values = new Vector();
		return executeUpdate(sql.toString(), values,connection);
	}
	/**
	 * Executes an insert based upon the parts of the SQL stmt
	 * @param tableName String - the table
	 * @param values Hashtable - the displayed value and the value to store
	 * @return int - The number of rows effected.
	 */
	public static final int executeInsert(String tableName, Hashtable values) throws SQLException {
		// Keys become columns and values become positional parameters in the same pass, so the nth
		// column always matches the nth ?. For {a=1, b=2} the result is INSERT INTO t (a, b)
		// VALUES (?, ?) with values [1, 2], though the order follows Hashtable enumeration rather
		// than insertion order.
		StringBuffer sql = new StringBuffer("INSERT INTO ").append(tableName).append(" (");
		StringBuffer placeholders = new StringBuffer(") VALUES (");
		StringBuffer close = new StringBuffer(")");
		Vector pivalues = new Vector();
		Object key = null;
		
		for(Enumeration keys = values.keys(); keys.hasMoreElements();) {
			key = keys.nextElement();
			sql.append(key.toString());
			sql.append(", ");
			placeholders.append("?, ");
			pivalues.addElement(values.get(key));
		}//end for
		// key stays null only when the loop never ran, because a Hashtable holds no null keys.
		// This rejects an empty Hashtable before any SQL runs.
		if( key == null ) {
			throw new SQLException("Empty Hashtable for Insert");
		}//end if
		// Both buffers end in ", " after the loop, and cutting two characters removes it before
		// the parts are joined.
		sql.setLength(sql.length() - 2);
		placeholders.setLength(placeholders.length() - 2);
		// placeholders starts with ") VALUES (", which closes the column list.
		sql.append(placeholders);
		sql.append(close);
		
		return executeUpdate(sql.toString(), pivalues);
	}
	/**
	 * Executes an insert based upon the parts of the SQL stmt
	 * @param tableName String - the table
	 * @param values Hashtable - the displayed value and the value to store
	 * @param connection Connection-The database Connection
	 * @return int - The number of rows effected.
	 */
	public static final int executeInsert(String tableName, Hashtable values,Connection connection) throws SQLException {
		// Uses the same construction as the two-argument form, executed on the given connection.
		StringBuffer sql = new StringBuffer("INSERT INTO ").append(tableName).append(" (");
		StringBuffer placeholders = new StringBuffer(") VALUES (");
		StringBuffer close = new StringBuffer(")");
		Vector pivalues = new Vector();
		Object key = null;
		
		for(Enumeration keys = values.keys(); keys.hasMoreElements();) {
			key = keys.nextElement();
			sql.append(key.toString());
			sql.append(", ");
			placeholders.append("?, ");
			pivalues.addElement(values.get(key));
		}//end for
		if( key == null ) {
			throw new SQLException("Empty Hashtable for Insert");
		}//end if
		sql.setLength(sql.length() - 2);
		placeholders.setLength(placeholders.length() - 2);
		sql.append(placeholders);
		sql.append(close);
		
		return executeUpdate(sql.toString(), pivalues,connection);
	}
	/**
	 * Executes an insert based upon the parts of the SQL stmt
	 * @param tableName String - the table
	 * @param values Hashtable - the displayed value and the value to store
	 * @return int - The number of rows effected.
	 */
	public static final int executeInsertWithLong(String tableName, Hashtable values, int streamSize) throws SQLException {
		StringBuffer sql = new StringBuffer("INSERT INTO ").append(tableName).append(" (");
		StringBuffer placeholders = new StringBuffer(") VALUES (");
		StringBuffer close = new StringBuffer(")");
		Vector pivalues = new Vector();
		Object key = null;
		InputStream inStream = null;
		String streamName = null;
		
		// InputStream values are held back instead of being bound in place. If several are
		// present, each later one replaces the earlier, so only the last enumerated stream is
		// inserted.
		for(Enumeration keys = values.keys(); keys.hasMoreElements();) {
			key = keys.nextElement();
			if(values.get(key) instanceof InputStream) {
				streamName = key.toString();
				inStream = (InputStream)values.get(key);
			}else {
				sql.append(key.toString());
				sql.append(", ");
				placeholders.append("?, ");
				pivalues.addElement(values.get(key));
			}
		}//end for
		// The check runs before the stream is added, but any entry sets key, so a Hashtable
		// holding only a stream passes.
		if( key == null ) {
			throw new SQLException("Empty Hashtable for Insert");
		}//end if
		// The stream column is appended after all others, so its ? is the last parameter. For
		// example, the statement becomes INSERT INTO t (a, data) VALUES (?, ?) with the stream
		// second.
		if(streamName != null) {
			sql.append(streamName).append(", ");
			placeholders.append("?, ");
			pivalues.addElement(inStream);
		}
		sql.setLength(sql.length() - 2);
		placeholders.setLength(placeholders.length() - 2);
		sql.append(placeholders);
		sql.append(close);
		
		// streamSize is passed on as the stream's byte length for setBinaryStream.
		return executeUpdateWithLong(sql.toString(), pivalues, streamSize);
	}
	/**
	 * Executes an insert based upon the parts of the SQL stmt
	 * @param tableName String - the table
	 * @param values Hashtable - the displayed value and the value to store
	 * @return int - The number of rows effected.
	 */
	public static final int executeInsertWithLong(String tableName, Hashtable values, int streamSize, Connection connection) throws SQLException {
		// Uses the same construction, executed through the given connection.
		StringBuffer sql = new StringBuffer("INSERT INTO ").append(tableName).append(" (");
		StringBuffer placeholders = new StringBuffer(") VALUES (");
		StringBuffer close = new StringBuffer(")");
		Vector pivalues = new Vector();
		Object key = null;
		InputStream inStream = null;
		String streamName = null;
		
		for(Enumeration keys = values.keys(); keys.hasMoreElements();) {
			key = keys.nextElement();
			if(values.get(key) instanceof InputStream) {
				streamName = key.toString();
				inStream = (InputStream)values.get(key);
			}else {
				sql.append(key.toString());
				sql.append(", ");
				placeholders.append("?, ");
				pivalues.addElement(values.get(key));
			}
		}//end for
		if( key == null ) {
			throw new SQLException("Empty Hashtable for Insert");
		}//end if
		if(streamName != null) {
			sql.append(streamName).append(", ");
			placeholders.append("?, ");
			pivalues.addElement(inStream);
		}
		sql.setLength(sql.length() - 2);
		placeholders.setLength(placeholders.length() - 2);
		sql.append(placeholders);
		sql.append(close);
		
		return executeUpdateWithLong(sql.toString(), pivalues, streamSize,connection);
	}
	/**
	 * Executes an update statement
	 * @param String sql - the SQL statement
	 * @return int - The number of rows effected.
	 */
	public static final int executeUpdate(String sql) throws SQLException {
		// Runs the SQL as a plain Statement with no parameters on the shared connection, and
		// always prints the text to standard error first.
		Statement stmt;
		int count;

		System.err.println(sql);
		Connection connection = DBConnection.getConnection();
		synchronized(connection) {
		  stmt = connection.createStatement();
		  try {
		    count = stmt.executeUpdate(sql);
		  } finally {
		    stmt.close();
		  }
		}
		return count;
	}
	/**
	 * Executes an update statement
	 * @param String sql - the SQL statement
	 * @param connection Connection-The database Connection
	 * @return int - The number of rows effected.
	 */
	public static final int executeUpdate(String sql, Connection connection) throws SQLException {
		Statement stmt;
		int count;

		// Works like the one-argument form but on the caller's connection, which this method never
		// closes.
		System.err.println(sql);
		synchronized(connection) {
		  stmt = connection.createStatement();
		  try {
		    count = stmt.executeUpdate(sql);
		  } finally {
		    stmt.close();
		  }
		}
		return count;
	}
	/**
	 * Executes an update based upon the parts of the SQL stmt
	 * @param tableName String - the table
	 * @param values Hashtable - the displayed value and the value to store
	 * @return int - The number of rows effected.
	 */
	public static final int executeUpdate(String tableName, Hashtable values, String whereClause) throws SQLException {
		// Each key becomes "key = ?" and its value becomes the matching parameter. For {a=1, b=2}
		// with whereClause id = 3, this yields UPDATE t SET a = ?, b = ? WHERE id = 3 with values
		// [1, 2].
		StringBuffer sql = new StringBuffer("UPDATE ").append(tableName).append(" SET ");
		StringBuffer where = new StringBuffer(" WHERE ").append(whereClause);
		Vector pivalues = new Vector();
		Object key = null;
		
		for(Enumeration keys = values.keys(); keys.hasMoreElements();) {
			key = keys.nextElement();
        	sql.append(key.toString()+" = ?, ");
			pivalues.addElement(values.get(key));
		}//end for
		// An empty Hashtable would leave SET with no assignments, so it is rejected with an
		// SQLException.
		if( key == null ) {
			throw new SQLException("Empty Hashtable for Insert");
		}//end if
		// Drops the trailing ", " so the WHERE clause follows the last assignment directly.
		sql.setLength(sql.length() - 2);
		sql.append(where);
		
		return executeUpdate(sql.toString(), pivalues);
	}
	/**
	 * Executes an update based upon the parts of the SQL stmt
	 * @param tableName String - the table
	 * @param values Hashtable - the displayed value and the value to store
	 * @param connection Connection-The database Connection
	 * @return int - The number of rows effected.
	 */
	public static final int executeUpdate(String tableName, Hashtable values, String whereClause, Connection connection) throws SQLException {
		StringBuffer sql = new StringBuffer("UPDATE ").append(tableName).append(" SET ");
		StringBuffer where = new StringBuffer(" WHERE ").append(whereClause);
		Vector pivalues = new Vector();
		Object key = null;
		
		for(Enumeration keys = values.keys(); keys.hasMoreElements();) {
			key = keys.nextElement();
        	sql.append(key.toString()+" = ?, ");
			pivalues.addElement(values.get(key));
		}//end for
		if( key == null ) {
			throw new SQLException("Empty Hashtable for Insert");
		}//end if
		sql.setLength(sql.length() - 2);
		sql.append(where);
		
		return executeUpdate(sql.toString(), pivalues, connection);
	}
	/**
	 * Executes an update based upon the parts of the SQL stmt
	 * @param sql String - the SQL statement
	 * @param pivalues Vector - the values to place into the prepared statement
	 * @return int - The number of rows effected.
	 */
	public static final int executeUpdate(String sql, Vector pivalues) throws SQLException {
		PreparedStatement stmt;
		int count;
		Object value;

		// Prints the SQL and then the Vector's toString, so the bound values also appear on
		// standard error.
		System.err.println(sql);
		System.err.println(pivalues);
		Connection connection = DBConnection.getConnection();
		synchronized(connection) {
			stmt = connection.prepareStatement(sql);
			try {
				// Parameters are 1-based, so element i binds to position i+1, and the Vector's
				// size must equal the number of ? marks.
				for(int i=0; i < pivalues.size(); i++) {
					value = pivalues.elementAt(i);
					// byte[] values go through setBytes, and every other value goes to setObject.
					if( value instanceof byte[] )
						stmt.setBytes(i+1, (byte[])value);
					else
						stmt.setObject(i+1, value);
				}//end for
				// Returns the affected-row count, and the Statement is closed in finally even when
				// binding or execution throws.
				count = stmt.executeUpdate();
			} finally {
				stmt.close();
			}
		}
		return count;
	}
	/**
	 * Executes an update based upon the parts of the SQL stmt
	 * @param sql String - the SQL statement
	 * @param pivalues Vector - the values to place into the prepared statement
	 * @param connection Connection-The database Connection
	 * @return int - The number of rows effected.
	 */
	public static final int executeUpdate(String sql, Vector pivalues, Connection connection) throws SQLException {
		PreparedStatement stmt;
		int count;
		Object value;

		System.err.println(sql);
		System.err.println(pivalues);
		synchronized(connection) {
			stmt = connection.prepareStatement(sql);
			try {
				// Binds the same way as the two-argument form, on the caller's connection.
				for(int i=0; i < pivalues.size(); i++) {
					value = pivalues.elementAt(i);
					if( value instanceof byte[] )
						stmt.setBytes(i+1, (byte[])value);
					else
						stmt.setObject(i+1, value);
				}//end for
				count = stmt.executeUpdate();
			} finally {
				stmt.close();
			}
		}
		return count;
	}
	/**
	 * Executes an update based upon the parts of the SQL stmt
	 * @param sql String - the SQL statement
	 * @param pivalues Vector - the values to place into the prepared statement
	 * @return int - The number of rows effected.
	 */
	public static final int executeUpdateWithLong(String sql, Vector pivalues, int streamSize) throws SQLException {
		PreparedStatement stmt;
		int count;
		Object value;
		InputStream inStream = null;

		System.err.println(sql);
		System.err.println(pivalues);
		Connection connection = DBConnection.getConnection();
		synchronized(connection) {
			stmt = connection.prepareStatement(sql);
			try {
				stmt.clearParameters();
				for(int i=0; i < pivalues.size(); i++) {
					value = pivalues.elementAt(i);
					// Streams are bound with setBinaryStream using streamSize as their length.
					// inStream keeps just the last stream bound, for closing.
					if( value instanceof InputStream ) {
						inStream = (InputStream)value;
						stmt.setBinaryStream(i+1, inStream, streamSize);
					}else {
						stmt.setObject(i+1, value);
					}
				}//end for
				count = stmt.executeUpdate();
			} finally {
				// The statement is closed first and then the stream, even when the update throws.
				// An IOException from closing the stream is printed rather than thrown, so it
				// never replaces the update's result or its SQLException.
				stmt.close();
				if(inStream != null) {
					try{ inStream.close(); }catch(IOException e){ System.err.println(e); }
				}
			}
		}

		return count;
	}
	/**
	 * Executes an update based upon the parts of the SQL stmt
	 * @param sql String - the SQL statement
	 * @param pivalues Vector - the values to place into the prepared statement
	 * @param connection Connection-The database Connection
	 * @return int - The number of rows effected.
	 */
	public static final int executeUpdateWithLong(String sql, Vector pivalues, int streamSize, Connection connection) throws SQLException {
		PreparedStatement stmt;
		int count;
		Object value;
		InputStream inStream = null;

		System.err.println(sql);
		System.err.println(pivalues);
		// Binds and cleans up the same way as the three-argument form, on the caller's connection.
		synchronized(connection) {
			stmt = connection.prepareStatement(sql);
			try {
				stmt.clearParameters();
				for(int i=0; i < pivalues.size(); i++) {
					value = pivalues.elementAt(i);
					if( value instanceof InputStream ) {
						inStream = (InputStream)value;
						stmt.setBinaryStream(i+1, inStream, streamSize);
					}else {
						stmt.setObject(i+1, value);
					}
				}//end for
				count = stmt.executeUpdate();
			} finally {
				stmt.close();
				if(inStream != null) {
					try{ inStream.close(); }catch(IOException e){ System.err.println(e); }
				}
			}
		}

		return count;
	}
}//end class DBUpdate
