/*
 * Runs SELECT statements and turns the results into Vectors, arrays or single values. The
 * convenience methods join field and table names with commas, build SQL text by plain
 * concatenation, and pass it to one of the executeSql variants. Each variant without a Connection
 * argument fetches the shared connection from DBConnection and delegates to its twin. Every query
 * locks the Connection it uses, creates a Statement, reads all rows, and closes the Statement in a
 * finally block.
 */
package kti.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements base query methods used to get values out of the database.
 */
public class DBSelect {
	
	/**
	 * Method all the values using variable name(s) from a table variable
	 */
	public static final Vector allValuesOfManyFieldsFromOneTable(Vector fieldNames,
																	 String tableName) throws SQLException {
		// Joins the names in enumeration order, each followed by a comma and a space. For example,
		// [id, name] gives "id, name, ", which becomes "id, name" once the last two characters are
		// cut. An empty Vector leaves "" here, and substring(0, -2) then throws
		// StringIndexOutOfBoundsException.
		String fields = "";
			Enumeration fieldIter = fieldNames.elements();
			while(fieldIter.hasMoreElements()) {
				fields = fields + fieldIter.nextElement() + ", ";
			}
		fields = fields.substring(0, fields.length() - 2);
			
		// The joined list travels as one field name, giving SELECT id, name FROM tableName.
		return allValuesOfOneFieldFromOneTable(fields, tableName);
	}
	/**
	 * Method all the values using variable name(s) from a table variable
	 */
	public static final Vector allValuesOfOneFieldFromOneTable(String fieldName,
																 String tableName) throws SQLException {
		// There is no WHERE clause, so every row of the table is returned, and the names are
		// inserted verbatim.
		String sql = "SELECT " + fieldName + " FROM " + tableName;
		return executeSql(sql);
	}
	/**
	 * Returns a Vector with each element being a Hashtable representing a row of
	 * data in the result set.
	 * @param sql String - The SQL string to execute.
	 * @return Vector - Holds rows of data in Hashtables.  Column names are keys.
	 */
	public static final Vector executeSql(String sql) throws SQLException {
		Connection connection = DBConnection.getConnection();
		return executeSql(sql,connection);
	}
	/**
	 * Returns a Vector with each element being a Hashtable representing a row of
	 * data in the result set.
	 * @param sql String - The SQL string to execute.
	 * @return Vector - Holds rows of data in Hashtables.  Column names are keys.
	 */
	public static final Vector executeSql(String sql, Connection connection) throws SQLException {
		Statement stmt; ResultSet rs; ResultSetMetaData meta;
		String[] columnsName;
		Vector results = new Vector();
		Hashtable row = null;
		Object value = null;
			// Locking the Connection keeps callers that share it from interleaving statements on
			// it.
			synchronized(connection){
				stmt = connection.createStatement();
				try {
					rs = stmt.executeQuery(sql);
					meta = rs.getMetaData();

					// Names are read once from the metadata, and JDBC numbers columns from 1,
					// hence i+1.
					columnsName = new String[meta.getColumnCount()];
					for (int i = 0; i < meta.getColumnCount(); i++) {
						columnsName[i] = meta.getColumnName(i+1);
					}
				
					while (rs.next()) {
						row = new Hashtable();
						for (int i = 0; i < columnsName.length; i++) {
							// Values are fetched by name, so two columns with the same name both
							// read the first of them and share one key in the row.
							value = rs.getObject(columnsName[i]);
							// SQL NULL columns are left out of the row because a Hashtable cannot
							// hold null values. A row whose columns are all NULL is still added,
							// as an empty Hashtable.
							if(!rs.wasNull()) {
								row.put(columnsName[i], value);
							}
						}
						results.addElement(row);
					}
					rs.close();
				} finally {
					stmt.close();
				}
			}
		return results;
	}
	/**
	 * Returns a 32 bit integer.
	 * @param sql String - The SQL string to execute.
	 * @return int - The 32 bit integer object.  Returns Int.MIN_VALUE if there is no int in the first column of the first row (rs.next() returns false) or if a NULL value is obtained
	 */
	public static final int executeSqlInt(String sql) throws SQLException {
		Connection connection = DBConnection.getConnection();
		return executeSqlInt(sql,connection);
	}
	/**
	 * Returns a 32 bit integer.
	 * @param sql String - The SQL string to execute.
	 * @return int - The 32 bit integer object.  Returns Int.MIN_VALUE if there is no int in the first column of the first row (rs.next() returns false) or if a NULL value is obtained
	 */
	public static final int executeSqlInt(String sql, Connection connection) throws SQLException {
		Statement stmt; ResultSet rs;
		// Integer.MIN_VALUE stays as the result when the query returns no rows.
		int result = Integer.MIN_VALUE;
			synchronized(connection){
				stmt = connection.createStatement();
				try {
					rs = stmt.executeQuery(sql);
					// Only the first column of the first row is read, and any further rows are
					// ignored.
					if(rs.next()) {
						result = rs.getInt(1);
						// getInt yields 0 for SQL NULL, so wasNull is checked in order to return
						// Integer.MIN_VALUE instead of 0.
						if(rs.wasNull()) {
							result = Integer.MIN_VALUE;
						}
					}
					rs.close();
				} finally {
					stmt.close();
				}
			}
		return result;
	}
	/**
	 * Returns a Vector with each element being an 32 bit integer object representing a row of
	 * data in the result set.
	 * @param sql String - The SQL string to execute.
	 * @return Vector - Holds integer objects of data.
	 */
	public static final Vector executeSqlIntVector(String sql) throws SQLException {
		Connection connection = DBConnection.getConnection();
		return executeSqlIntVector(sql,connection);
	}
	/**
	 * Returns a Vector with each element being an 32 bit integer object representing a row of
	 * data in the result set.
	 * @param sql String - The SQL string to execute.
	 * @return Vector - Holds integer objects of data.
	 */
	public static final Vector executeSqlIntVector(String sql, Connection connection) throws SQLException {
		Statement stmt; ResultSet rs;
		int value = Integer.MIN_VALUE;
		Vector result = new Vector();
			synchronized(connection){
				stmt = connection.createStatement();
				try {
					rs = stmt.executeQuery(sql);
		
					// Each row adds one element taken from its first column, so the Vector's size
					// equals the row count and its order follows the query's order.
					while (rs.next()) {
						value = rs.getInt(1);
						// NULL rows become Integer.MIN_VALUE rather than the 0 that getInt
						// reports, and they are still added so positions match rows.
						if(rs.wasNull()) {
							value = Integer.MIN_VALUE;
						}
						result.addElement(new Integer(value));
					}
					rs.close();
				} finally {
					stmt.close();
				}
			}
		return result;
	}
	/**
	 * Returns a single String object.
	 * @param sql String - The SQL string to execute.
	 * @return String - The String object.  Returns null if there is no String in the first column of the first row (rs.next() returns false) or if a NULL value is obtained
	 */
	public static final String executeSqlString(String sql) throws SQLException {
		Connection connection = DBConnection.getConnection();
		return executeSqlString(sql,connection);
	}
	/**
	 * Returns a single String object.
	 * @param sql String - The SQL string to execute.
	 * @return String - The String object.  Returns null if there is no String in the first column of the first row (rs.next() returns false) or if a NULL value is obtained
	 */
	public static final String executeSqlString(String sql, Connection connection) throws SQLException {
		Statement stmt; ResultSet rs;
		String result = null;
			synchronized(connection){
				stmt = connection.createStatement();
				try {
					rs = stmt.executeQuery(sql);
					// Only the first row's first column is read, through getString, so non-text
					// columns come back in the driver's string form.
					if(rs.next()) {
						result = rs.getString(1);
						if(rs.wasNull()) {
							result = null;
						}
					}
					rs.close();
				} finally {
					stmt.close();
				}
			}
		return result;
	}
	/**
	 * Returns a String[] with each element being an String object representing a row of
	 * data in the result set.
	 * @param sql String - The SQL string to execute.
	 * @return String[] - Holds String objects of data.
	 */
	public static final String[] executeSqlStringArray(String sql) throws SQLException {
		Vector v = executeSqlStringVector(sql);
		// copyInto keeps the Vector's order, and a query with no rows yields a zero-length array
		// rather than null.
		String[] s = new String[v.size()];
		v.copyInto(s);
		return s;
	}
	/**
		 * Returns a String[] with each element being an String object representing a row of
		 * data in the result set.
		 * @param sql String - The SQL string to execute.
		 * @param connection Connection-The database Connection
		 * @return String[] - Holds String objects of data.
		 */
	public static final String[] executeSqlStringArray(String sql, Connection connection) throws SQLException {
		// Performs the same conversion over the given connection instead of the shared one.
		Vector v = executeSqlStringVector(sql,connection);
		String[] s = new String[v.size()];
		v.copyInto(s);
		return s;
	}
	/**
	 * Returns a Vector with each element being an String object representing a row of
	 * data in the result set.
	 * @param sql String - The SQL string to execute.
	 * @return Vector - Holds String objects of data.
	 */
	public static final Vector executeSqlStringVector(String sql) throws SQLException {
		Connection connection = DBConnection.getConnection();
		return executeSqlStringVector(sql,connection);
	}
	/**
	 * Returns a Vector with each element being an String object representing a row of
	 * data in the result set.
	 * @param sql String - The SQL string to execute.
	 * @return Vector - Holds String objects of data.
	 */
	public static final Vector executeSqlStringVector(String sql, Connection connection) throws SQLException {
		Statement stmt; ResultSet rs;
		String value = null;
		Vector values = new Vector();
			synchronized(connection){
				stmt = connection.createStatement();
				try {
					rs = stmt.executeQuery(sql);
		
					while (rs.next()) {
						value = rs.getString(1);
						if(rs.wasNull()) {
							value = null;
						}
						// Unlike the rows from executeSql, NULL values are kept here as null
						// elements, since a Vector accepts nulls, and the Vector's size always
						// equals the row count.
						values.addElement(value);
					}
					rs.close();
				} finally {
					stmt.close();
				}
			}
		return values;
	}
	/**
	 * Method all the values using variable name(s) from a table variable
	 */
	public static final Vector someValuesOfManyFieldsFromManyTables(Vector fieldNames,
																	 Vector tableNames,
																 	 String condition) throws SQLException {
		// Table names are joined like field names, so [a, b] gives "a, b" and the FROM clause
		// lists them comma-separated. Any join condition must therefore come from condition. An
		// empty Vector makes substring throw.
		String tables = "";
			Enumeration tableIter = tableNames.elements();
			while(tableIter.hasMoreElements()) {
				tables = tables + tableIter.nextElement() + ", ";
			}
		tables = tables.substring(0, tables.length() - 2);
		// The joined tables pass as one table name to the field-joining method, which builds
		// SELECT f1, f2 FROM a, b WHERE condition.
		return someValuesOfManyFieldsFromOneTable(fieldNames, tables, condition);
	}
	/**
	 * Method all the values using variable name(s) from a table variable
	 */
	public static final Vector someValuesOfManyFieldsFromManyTables(Vector fieldNames,
																	 Vector tableNames,
																 	 String condition,
																 	Connection conn) throws SQLException {
		// Joins the names the same way as the three-argument form, but the query runs on conn.
		String tables = "";
			Enumeration tableIter = tableNames.elements();
			while(tableIter.hasMoreElements()) {
				tables = tables + tableIter.nextElement() + ", ";
			}
		tables = tables.substring(0, tables.length() - 2);
		return someValuesOfManyFieldsFromOneTable(fieldNames, tables, condition, conn);
	}
	/**
	 * Method all the values using variable name(s) from a table variable
	 */
	public static final Vector someValuesOfManyFieldsFromOneTable(Vector fieldNames,
																	 String tableName,
																 	 String condition) throws SQLException {
		// Joins fields as allValuesOfManyFieldsFromOneTable does, so an empty Vector throws
		// StringIndexOutOfBoundsException.
		String fields = "";
			Enumeration fieldIter = fieldNames.elements();
			while(fieldIter.hasMoreElements()) {
				fields = fields + fieldIter.nextElement() + ", ";
			}
		fields = fields.substring(0, fields.length() - 2);
			
		return someValuesOfOneFieldFromOneTable(fields, tableName, condition);
	}
	/**
	 * Method all the values using variable name(s) from a table variable
	 */
	public static final Vector someValuesOfManyFieldsFromOneTable(Vector fieldNames,
																 String tableName,
																 String condition,
																 Connection conn) throws SQLException {
		String fields = "";
			Enumeration fieldIter = fieldNames.elements();
			while(fieldIter.hasMoreElements()) {
				fields = fields + fieldIter.nextElement() + ", ";
			}
		fields = fields.substring(0, fields.length() - 2);
			
		return someValuesOfOneFieldFromOneTable(fields, tableName, condition, conn);
	}
	/**
	 * Method all the values using variable name(s) from a table variable
	 */
	public static final Vector someValuesOfOneFieldFromOneTable(String fieldName,
																 String tableName,
																 String condition) throws SQLException {
		// condition is appended verbatim after WHERE, so it must be a complete SQL predicate such
		// as id = 5. An empty condition leaves a bare WHERE.
		String sql = "SELECT " + fieldName + " FROM " + tableName + " WHERE " + condition;
		return executeSql(sql);
	}
	/**
	 * Method all the values using variable name(s) from a table variable
	 */
	public static final Vector someValuesOfOneFieldFromOneTable(String fieldName, String tableName,
																 String condition, Connection conn) throws SQLException {
		// Builds the same statement as the three-argument form but runs it on conn rather than the
		// shared connection.
		String sql = "SELECT " + fieldName + " FROM " + tableName + " WHERE " + condition;
		return executeSql(sql,conn);
	}
}
