/*
 * Tests the kti.db helpers against an in-memory H2 database in Oracle mode: DBConnection's shared
 * connection, DBSelect's queries, DBUpdate's writes, and DBUtil's date and quoting functions.
 * setUp points DBConnection at that named database, drops everything, reruns schema.sql and
 * inserts three PRES_TYPE rows, the third without TYPE_NAME, so every test starts from the same
 * state. DB_CLOSE_DELAY=-1 keeps the database alive while no connection is open, which matters
 * because the tests close and reopen the connection.
 */
package kti.db;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class KtiDbTest {

	/**
	 * NON_KEYWORDS=VALUE lets H2 accept VALUE as a plain column name.
	 */
	static final String URL = "jdbc:h2:mem:kti;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1";

	/**
	 * Builds one PRES_TYPE row. A null name leaves TYPE_NAME out, because Hashtable cannot hold
	 * null, and the column then stays NULL.
	 */
	static Hashtable type(int tid, String name) {
		Hashtable ht = new Hashtable();
		ht.put("TID", Integer.valueOf(tid));
		if (name != null) ht.put("TYPE_NAME", name);
		return ht;
	}

	@BeforeEach
	void setUp() throws SQLException {
		// Driver, URL and credentials are static settings of DBConnection, so they are set before
		// any call that opens the connection.
		DBConnection.setDriver(new org.h2.Driver());
		DBConnection.setUrl(URL);
		DBConnection.setUser("sa");
		DBConnection.setPassword("");
		// closes whatever connection an earlier test left open, so the next use opens this URL
		DBConnection.getConnection().close();
		// Calls without a Connection argument go through DBConnection's shared connection.
		DBUpdate.executeUpdate("DROP ALL OBJECTS");
		DBUpdate.executeUpdate("RUNSCRIPT FROM 'classpath:schema.sql'");
		DBUpdate.executeInsert("PRES_TYPE", type(1, "lecture"));
		DBUpdate.executeInsert("PRES_TYPE", type(2, "seminar"));
		DBUpdate.executeInsert("PRES_TYPE", type(3, null));
	}

	@Test
	void sharedConnectionOpensOnceAndReopensWhenClosed() throws SQLException {
		Connection c = DBConnection.getConnection();
		// The shared connection is reused until it is closed, while getNewConnection opens a
		// separate one that the caller closes.
		assertSame(c, DBConnection.getConnection());
		Connection other = DBConnection.getNewConnection();
		assertNotSame(c, other);
		other.close();

		// The auto-commit setting outlives close and is applied to the reopened connection as
		// well.
		DBConnection.setAutoCommit(false);
		assertFalse(c.getAutoCommit());
		DBConnection.close();
		Connection reopened = DBConnection.getConnection();
		assertNotSame(c, reopened);
		assertFalse(reopened.getAutoCommit());
		DBConnection.setAutoCommit(true);
		assertTrue(reopened.getAutoCommit());

		DBConnection.close();
		DBConnection.setUrl("jdbc:nosuchdb:x");
		// With an unusable URL, getConnectionN returns null instead of throwing.
		assertNull(DBConnection.getConnectionN());
	}

	@Test
	void selectsRowsAndSingleValues() throws SQLException {
		// Each row is a Hashtable keyed by column name.
		Vector rows = DBSelect.executeSql("SELECT TID, TYPE_NAME FROM PRES_TYPE ORDER BY TID");
		assertEquals(3, rows.size());
		assertEquals("lecture", ((Hashtable)rows.elementAt(0)).get("TYPE_NAME"));
		// Numbers come back as some Number type, so intValue is used to compare them.
		assertEquals(1, ((Number)((Hashtable)rows.elementAt(0)).get("TID")).intValue());
		// A NULL column is left out of the row, not stored as null.
		assertFalse(((Hashtable)rows.elementAt(2)).containsKey("TYPE_NAME"));

		Connection c = DBConnection.getConnection();
		assertEquals(2, DBSelect.executeSqlInt("SELECT TID FROM PRES_TYPE WHERE TYPE_NAME='seminar'"));
		// A query with no row and a query with a NULL value both give Integer.MIN_VALUE.
		assertEquals(Integer.MIN_VALUE, DBSelect.executeSqlInt("SELECT TID FROM PRES_TYPE WHERE TID=9", c));
		assertEquals(Integer.MIN_VALUE, DBSelect.executeSqlInt("SELECT NULL FROM PRES_TYPE"));
		assertEquals("seminar", DBSelect.executeSqlString("SELECT TYPE_NAME FROM PRES_TYPE WHERE TID=2", c));
		// executeSqlString returns null both for a NULL value and for no row.
		assertNull(DBSelect.executeSqlString("SELECT TYPE_NAME FROM PRES_TYPE WHERE TID=3"));
		assertNull(DBSelect.executeSqlString("SELECT TYPE_NAME FROM PRES_TYPE WHERE TID=9"));

		String sql = "SELECT TID FROM PRES_TYPE ORDER BY TID";
		// The vector variants read the first column of every row: executeSqlIntVector holds
		// Integers, and the String variants hold text such as "2".
		assertEquals(3, ((Integer)DBSelect.executeSqlIntVector(sql, c).elementAt(2)).intValue());
		assertEquals("2", DBSelect.executeSqlStringVector(sql).elementAt(1));
		assertArrayEquals(new String[] {"1", "2", "3"}, DBSelect.executeSqlStringArray(sql, c));
	}

	@Test
	void buildsSelectsFromFieldAndTableLists() throws SQLException {
		Vector fields = new Vector();
		fields.addElement("TID");
		fields.addElement("TYPE_NAME");
		Vector tables = new Vector();
		tables.addElement("PRES_TYPE");
		Connection c = DBConnection.getConnection();
		// allValuesOfManyFieldsFromOneTable returns the listed fields of all 3 rows.
		// someValuesOfManyFieldsFromManyTables adds the WHERE text, so "TID > 1" leaves 2 rows
		// with both fields.
		assertEquals(3, DBSelect.allValuesOfManyFieldsFromOneTable(fields, "PRES_TYPE").size());
		Vector rows = DBSelect.someValuesOfManyFieldsFromManyTables(fields, tables, "TID > 1", c);
		assertEquals(2, rows.size());
		assertEquals(2, ((Hashtable)rows.elementAt(0)).size());
		assertEquals(1, DBSelect.someValuesOfOneFieldFromOneTable("TYPE_NAME", "PRES_TYPE", "TID = 1").size());
	}

	@Test
	void updatesInsertsAndDeletes() throws Exception {
		Hashtable name = new Hashtable();
		name.put("TYPE_NAME", "talk");
		// Sets the columns in the Hashtable on the rows matching the WHERE text, and returns how
		// many rows changed.
		assertEquals(1, DBUpdate.executeUpdate("PRES_TYPE", name, "TID = 3"));
		assertEquals("talk", DBSelect.executeSqlString("SELECT TYPE_NAME FROM PRES_TYPE WHERE TID=3"));
		Vector values = new Vector();
		values.addElement("course");
		// The Vector fills the ? placeholders in order, and both TID 1 and TID 2 match.
		assertEquals(2, DBUpdate.executeUpdate("UPDATE PRES_TYPE SET TYPE_NAME = ? WHERE TID < 3", values));
		assertEquals(1, DBUpdate.executeDelete("PRES_TYPE", "TID = 1"));
		// After TID 1 is deleted, two rows remain, so the plain DELETE reports 2.
		assertEquals(2, DBUpdate.executeUpdate("DELETE FROM PRES_TYPE"));
		// An empty column table cannot make valid SQL, and the SQLException reaches the caller.
		assertThrows(SQLException.class, () -> DBUpdate.executeInsert("PRES_TYPE", new Hashtable()));
		assertThrows(SQLException.class, () -> DBUpdate.executeUpdate("PRES_TYPE", new Hashtable(), "1=1"));

		Hashtable blob = new Hashtable();
		blob.put("EID", "5");
		blob.put("DATA", new ByteArrayInputStream("lesson".getBytes()));
		// An InputStream value is written as binary data, and 6 is the byte length of "lesson".
		assertEquals(1, DBUpdate.executeInsertWithLong("EDUOBJECT", blob, 6, DBConnection.getConnection()));
		// The binary column comes back as byte[].
		byte[] data = (byte[])((Hashtable)DBSelect.executeSql("SELECT DATA FROM EDUOBJECT WHERE EID='5'").elementAt(0)).get("DATA");
		assertEquals("lesson", new String(data));
	}

	@Test
	void currentDateFromDatabaseOrTodayOnFailure() throws SQLException {
		// Today's date by the JVM clock, in java.sql.Date's text form.
		String today = new java.sql.Date(System.currentTimeMillis()).toString();
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// System.err is captured because DBLog writes there, and it is restored in finally so
		// later tests print normally.
		System.setErr(new PrintStream(log));
		try {
			assertEquals(today, DBUtil.getCurrentDate().toString());
			// A working connection logs nothing.
			assertEquals("", log.toString());
			DBConnection.close();
			DBConnection.setUrl("jdbc:nosuchdb:x");
			// With the connection closed and the URL unusable, getCurrentDate still returns today
			// and logs one DBLog line.
			assertEquals(today, DBUtil.getCurrentDate().toString());
			assertTrue(log.toString().startsWith("DB error"), log.toString());
		} finally {
			System.setErr(err);
		}
	}

	@Test
	void quotesAndFormatsStrings() {
		DBUtil u = new DBUtil();
		// prime doubles each single quote for an SQL literal and turns null into "".
		assertEquals("it''s", DBUtil.prime("it's"));
		assertEquals("", DBUtil.prime(null));
		// unprime reverses prime, and slash and unslash add or remove a backslash before each
		// quote.
		assertEquals("it's", u.unprime("it''s"));
		assertEquals("it\\'s", u.slash("it's"));
		assertEquals("it's", u.unslash("it\\'s"));
		// Every doubled pair is undone, including the pairs at both ends.
		assertEquals("'it's'", u.unprime("''it''s''"));
		assertEquals("\\'a\\'\\'b\\'", u.slash("'a''b'"));
		// Only backslashes in front of a quote are removed, so "\d" stays.
		assertEquals("'C:\\dir'", u.unslash("\\'C:\\dir\\'"));
		// Empty input stays empty for all three functions.
		assertEquals("", u.unprime(""));
		assertEquals("", u.slash(""));
		assertEquals("", u.unslash(""));
		// Writes day.month.year with two digits each for day and month.
		assertEquals("03.07.2024", DBUtil.dateToString(java.sql.Date.valueOf("2024-03-07")));
	}
}
