/*
 * Tests wisdom.xml.db.DB on one in-memory H2 database that every test reaches through the static
 * conn. setUp opens it, runs schema.sql, adds rows to each type table and five components, and
 * loads the type caches. Presentation 100 holds 103, master 102 and 101, and 102 holds 105 and 104
 * of its own. 104 has SOURCE_ID 101, so properties and education objects are inherited along that
 * link. Rows added by a test stay for later ones; only cachesTypeTables removes what it added.
 */
package wisdom.xml.db;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kti.db.DBConnection;
import kti.db.DBUpdate;
import wisdom.xml.constants.Constants;

class DBTest {

	static final String URL = "jdbc:h2:mem:wisdom;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1";
	static Connection conn;

	/**
	 * columns is a comma-separated list without spaces, matched by position to values.
	 */
	static void insert(String table, String columns, Object[] values) throws SQLException {
		Hashtable ht = new Hashtable();
		String[] names = columns.split(",");
		for (int i = 0; i < names.length; i++) {
			ht.put(names[i], values[i]);
		}
		DBUpdate.executeInsert(table, ht, conn);
	}

	/**
	 * Inserts the ELEMENT row first, then the COMPONENT row with the same id. SOURCE_ID is left
	 * out when source is null, because Hashtable cannot hold null.
	 */
	static void component(int id, int presentation, Integer source, int foilNumber, int elementType) throws SQLException {
		insert("ELEMENT", "ID,ELEMENT_TYPE", new Object[] {id, elementType});
		Hashtable ht = new Hashtable();
		ht.put("ID", id);
		ht.put("PRESENTATION_ID", presentation);
		ht.put("FOIL_NUMBER", foilNumber);
		if (source != null) ht.put("SOURCE_ID", source);
		DBUpdate.executeInsert("COMPONENT", ht, conn);
	}

	@BeforeAll
	static void setUp() throws SQLException {
		conn = DB.openDBConnection(URL);
		DBUpdate.executeUpdate("RUNSCRIPT FROM 'classpath:schema.sql'", conn);
		insert("PRES_TYPE", "TID,TYPE_NAME", new Object[] {1, "lecture"});
		insert("MIME_TYPE", "MID,MIME_TYPE_NAME", new Object[] {1, "text/plain"});
		insert("EVENT_TYPE", "EVTID,TYPE_NAME", new Object[] {1, "course"});
		insert("ROLE", "RID,ROLE_NAME", new Object[] {1, "author"});
		insert("EDU_TYPE", "ETID,TYPE_NAME", new Object[] {1, "text"});
		insert("EDU_TYPE", "ETID,TYPE_NAME", new Object[] {2, "image"});
		// presentation 100: foil 103, master 102 (shadow 105, then foil 104), foil 101
		component(101, 100, null, 3, Constants.FOIL);
		// The MASTER 102 is not listed itself; its own components take its place, as the expected
		// order 103, 105, 104, 101 shows.
		component(102, 100, null, 2, Constants.MASTER);
		component(103, 100, null, 1, Constants.FOIL);
		component(104, 102, 101, 2, Constants.FOIL);
		component(105, 102, null, 1, Constants.SHADOW);
		// Loads the type tables into DB's caches once their rows exist, and the get*Type calls
		// below answer from them.
		DB.loadConstantTables(conn);
	}

	@AfterAll
	static void tearDown() {
		DB.closeDBConnection(conn);
	}

	@Test
	void opensConnectionsFromUrlOrSetting() throws SQLException {
		// The no-argument openers take their URL from the system property wisdom.db.url, which is
		// cleared in finally so other tests see no setting.
		System.setProperty("wisdom.db.url", URL);
		try {
			Connection c = DB.openDBConnection();
			assertTrue(c.isValid(1));
			DB.closeDBConnection(c);
			assertTrue(c.isClosed());
			c = DB.openDBConnection__();
			assertTrue(c.isValid(1));
			DB.closeDBConnection(c);
		} finally {
			System.clearProperty("wisdom.db.url");
		}
		// An unusable URL gives null instead of an exception, and closeDBConnection accepts null.
		assertNull(DB.openDBConnection("jdbc:nosuchdb:x"));
		DB.closeDBConnection(null);
	}

	@Test
	void cachesTypeTables() throws SQLException {
		assertEquals("lecture", DB.getPresType(1));
		assertEquals("text/plain", DB.getMimeType(1));
		assertEquals("course", DB.getEventType(1));
		assertEquals("author", DB.getRoleName(1));
		assertEquals("image", DB.getEduType(2));
		// A row added after loading is seen only once loadEduTypes reloads that table, and the
		// other caches keep their values.
		insert("EDU_TYPE", "ETID,TYPE_NAME", new Object[] {3, "video"});
		DB.loadEduTypes(conn);
		assertEquals("video", DB.getEduType(3));
		assertEquals("lecture", DB.getPresType(1));
		// Removing the row and reloading puts the shared data back as setUp left it.
		DBUpdate.executeDelete("EDU_TYPE", "ETID = 3", conn);
		DB.loadEduTypes(conn);
	}

	/**
	 * Pulls the ids out of a Vector of FoilIdContainer, keeping its order.
	 */
	static int[] ids(Vector foils) {
		int[] ids = new int[foils.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ((FoilIdContainer)foils.elementAt(i)).id;
		}
		return ids;
	}

	@Test
	void presentationFoilsInOrderWithNestedExpanded() {
		// Components come in FOIL_NUMBER order, with master 102 replaced by its own components.
		assertArrayEquals(new int[] {103, 105, 104, 101}, ids(DB.getPresentationFoilIds(100, conn)));
		Vector master = DB.getFoilsForFirstFoil(102, conn);
		// Lists the components of presentation 102, each with its element type.
		assertArrayEquals(new int[] {105, 104}, ids(master));
		assertEquals(Constants.SHADOW, ((FoilIdContainer)master.elementAt(0)).elementType);
	}

	@Test
	void propertiesInheritAlongSourceIds() throws SQLException {
		// 101 sets general properties 1 and 2, while 104, whose source is 101, sets only property
		// 1.
		insert("ELEMENT_GENERAL_PROPERTY", "ELEMENT_ID,GEN_PROP_PRID,VALUE", new Object[] {101, 1, "red"});
		insert("ELEMENT_GENERAL_PROPERTY", "ELEMENT_ID,GEN_PROP_PRID,VALUE", new Object[] {101, 2, "big"});
		insert("ELEMENT_GENERAL_PROPERTY", "ELEMENT_ID,GEN_PROP_PRID,VALUE", new Object[] {104, 1, "blue"});
		insert("ELEMENT_IMAGE_PROPERTY", "ELEMENT_ID,IMAGE_PROP_PRID,VALUE_IID", new Object[] {101, 1, 7});
		// The result holds the image properties first and the general ones second, each keyed by
		// property id as a BigDecimal.
		Vector props = DB.getPropertiesForElement(104, conn);
		Hashtable image = (Hashtable)props.elementAt(0);
		Hashtable general = (Hashtable)props.elementAt(1);
		assertEquals(1, image.size());
		assertEquals(new BigDecimal(7), image.get(new BigDecimal(1)));
		assertEquals(2, general.size());
		// 104's own value wins for property 1, and property 2 comes from 101. The image property
		// is set only on 101 and is inherited as 7.
		assertEquals("blue", general.get(new BigDecimal(1)));
		assertEquals("big", general.get(new BigDecimal(2)));

		// A closed connection makes the lookup fail, so getPathToRoot leaves path holding only the
		// element the caller put in.
		Connection closed = DB.openDBConnection(URL);
		closed.close();
		Vector path = new Vector();
		path.addElement(104);
		DB.getPathToRoot(path, 104, closed);
		assertEquals(1, path.size());
	}

	@Test
	void educationObjectsOfComponentAndChildren() throws SQLException {
		// 101 links to objects 11 and 12, and 104 links to 13, with 11 and 13 sharing EDU_TYPE 1.
		insert("COMP_EDU", "COMP_ID,EDU_EID,EDU_TYPE_ETID", new Object[] {101, "11", "1"});
		insert("COMP_EDU", "COMP_ID,EDU_EID,EDU_TYPE_ETID", new Object[] {101, "12", "2"});
		insert("COMP_EDU", "COMP_ID,EDU_EID,EDU_TYPE_ETID", new Object[] {104, "13", "1"});
		// The expected sets show inheritance by education type: 104's own type-1 object 13
		// replaces 101's 11, while 101's type-2 object 12 is inherited. Sets are compared because
		// the order is not fixed.
		assertEquals(Set.of(13, 12), new HashSet((List)DB.getEduObjectsforComponent(104, conn)));
		assertEquals(Set.of(11, 12), new HashSet((List)DB.getEduObjectsforComponent(101, conn)));

		insert("EDUOBJECT", "EID", new Object[] {"11"});
		// Builds a tree in which 12 and 13 have parent 11, and 14 has parent 12.
		insert("EDUOBJECT", "EID,PARENT_EID", new Object[] {"12", 11});
		insert("EDUOBJECT", "EID,PARENT_EID", new Object[] {"13", 11});
		insert("EDUOBJECT", "EID,PARENT_EID", new Object[] {"14", 12});
		// Only direct children come back, so 11 gives 12 and 13 but not 14, and a leaf gives an
		// empty list.
		assertEquals(Set.of(12, 13), new HashSet((List)DB.getEidsForEduObject(11, conn)));
		assertTrue(DB.getEidsForEduObject(14, conn).isEmpty());
	}

	@Test
	void readsRowsAndTheirValues() throws SQLException {
		// Gives 103 a title and a creation date so the readers have values, while PLATFORM and
		// MODIFICATION_DATE stay NULL.
		DBUpdate.executeUpdate("UPDATE ELEMENT SET TITLE = 'Intro', CREATION_DATE = DATE '2024-03-07' WHERE ID = 103", conn);
		Vector rows = DB.getTable("ELEMENT", "ID = 103", conn);
		assertEquals(1, rows.size());
		Hashtable row = (Hashtable)rows.elementAt(0);
		assertEquals("Intro", DB.getString("TITLE", row));
		// A column missing from the row reads as "", and getStringNumber gives the number as text.
		assertEquals("", DB.getString("PLATFORM", row));
		assertEquals("103", DB.getStringNumber("ID", row));
		// getStringDate gives timestamp text that includes the time, while getDate gives only the
		// date.
		assertEquals("2024-03-07 00:00:00.0", DB.getStringDate("CREATION_DATE", row));
		assertEquals("", DB.getStringDate("MODIFICATION_DATE", row));
		assertEquals("2024-03-07", DB.getDate("CREATION_DATE", row).toString());
		// A failing query returns null, not an empty Vector.
		assertNull(DB.getTable("NO_SUCH_TABLE", "1=1", conn));

		Hashtable text = new Hashtable();
		text.put("N", "12.9");
		text.put("X", "twelve");
		// getNumber cuts "12.9" down to 12 and gives Integer.MIN_VALUE for text that is not a
		// number.
		assertEquals(12, DB.getNumber("N", text));
		assertEquals(Integer.MIN_VALUE, DB.getNumber("X", text));

		// getAttributeObject takes no Connection, so it goes through DBConnection, pointed here at
		// the same database. The close makes the next use open a fresh connection.
		DBConnection.setDriver(new org.h2.Driver());
		DBConnection.setUrl(URL);
		DBConnection.getConnection().close();
		Hashtable found = (Hashtable)DB.getAttributeObject("PRES_TYPE", "TYPE_NAME", "lecture");
		assertEquals(new BigDecimal(1), found.get("TID"));
		// A value containing quotes finds no row here, and an unknown table also gives null.
		assertNull(DB.getAttributeObject("PRES_TYPE", "TYPE_NAME", "x' OR '1'='1"));
		assertNull(DB.getAttributeObject("NO_SUCH_TABLE", "A", "1"));

		Hashtable edu = new Hashtable();
		edu.put("EID", "42");
		edu.put("DATA", new java.io.ByteArrayInputStream("edu data 42".getBytes()));
		// Without a Connection argument this insert also goes through DBConnection, and 11 is the
		// byte length of "edu data 42".
		DBUpdate.executeInsertWithLong("EDUOBJECT", edu, 11);
		// getBytes reads the binary column of the row found by EID.
		assertEquals("edu data 42", new String(DB.getBytes("DATA", (Hashtable)DB.getAttributeObject("EDUOBJECT", "EID", "42"))));
	}
}
