/*
 * Tests the wisdom.xml.file helpers: ZIPFile writing and reading zip entries in a temporary
 * directory, Condition's AND and OR tests on String rows, and XMLFile reading the rows of one tag
 * under a condition. row builds a two-column row to test against.
 */
package wisdom.xml.file;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

class FileTest {

	static Hashtable row(String a, String av, String b, String bv) {
		Hashtable ht = new Hashtable();
		ht.put(a, av);
		ht.put(b, bv);
		return ht;
	}

	@Test
	void zipFileWritesAndReadsEntries(@TempDir File dir) throws Exception {
		String name = new File(dir, "p.zip").getPath();
		// Entries are written in order to one open stream, which must be closed before the file is
		// opened for reading.
		ZipOutputStream zos = ZIPFile.openZipFile2Write(name);
		ZIPFile.writeFile2ZipFile("a.txt", "hello".getBytes(), zos);
		ZIPFile.writeFile2ZipFile("empty.txt", new byte[0], zos);
		ZIPFile.closeZipFile(zos);

		ZipFile zf = ZIPFile.openZipFile2Read(name);
		assertEquals("hello", new String(ZIPFile.readFileFromZipFile("a.txt", zf)));
		// An empty entry reads back as a zero-length array, not null.
		assertEquals(0, ZIPFile.readFileFromZipFile("empty.txt", zf).length);
		InputStream is = ZIPFile.readFileFromZipFileStream("a.txt", zf);
		assertEquals("hello", new String(is.readAllBytes()));
		is.close();
		ZIPFile.closeZipFile(zf);
		// A missing file gives null instead of an exception.
		assertNull(ZIPFile.openZipFile2Read(new File(dir, "missing.zip").getPath()));
	}

	@Test
	void conditionAndComparesPaddedValues() {
		Hashtable r = row("N", "9", "S", "b");
		Condition c = new Condition();
		// Every AND test must hold. '<' finds 9 below 10, so the comparison does not follow text
		// order, where "9" sorts after "10".
		c.addAndCondition("N", '<', "10");
		c.addAndCondition("S", '=', "b");
		assertTrue(c.satisfiesCondition(r));
		// One failing AND test makes the whole condition fail.
		c.addAndCondition("N", '>', "10");
		assertFalse(c.satisfiesCondition(r));

		// Each operator holds for N=9: '!' against 8, '\' and '/' against 9, and '>' against 8.
		String[] holds = {"!8", "\\9", "/9", ">8"};
		for (int i = 0; i < holds.length; i++) {
			c = new Condition();
			c.addAndCondition("N", holds[i].charAt(0), holds[i].substring(1));
			assertTrue(c.satisfiesCondition(r), holds[i]);
		}
		c = new Condition();
		c.addAndCondition("X", '=', "1");
		// A column missing from the row fails its test, and a null row fails every condition.
		assertFalse(c.satisfiesCondition(r));
		assertFalse(c.satisfiesCondition(null));
	}

	@Test
	void conditionOrNeedsOneMatchAndOnlyCountsWithoutAnd() {
		Hashtable r = row("N", "9", "S", "b");
		Condition c = new Condition();
		// A condition with no tests is false.
		assertFalse(c.satisfiesCondition(r));
		c.addOrCondition("X", '=', "9");
		c.addOrCondition("N", '=', "8");
		// OR tests need one test that holds. Neither X, which is missing, nor N=8 holds, and then
		// '/' on S "b" against "a" does.
		assertFalse(c.satisfiesCondition(r));
		c.addOrCondition("S", '/', "a");
		assertTrue(c.satisfiesCondition(r));

		c = new Condition();
		c.addAndCondition("N", '=', "9");
		c.addOrCondition("N", '=', "8");
		// Once an AND test exists the OR tests no longer count, so N=9 holds and N=8 is ignored.
		assertTrue(c.satisfiesCondition(r));
	}

	@Test
	void xmlFileReadsMatchingRowsOfOneTable() throws Exception {
		// The <U> element shares ID 2 but has another tag, so it is not read.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream((
				"<P><T ID=\"2\" V=\"b\"/><U ID=\"2\"/><T ID=\"10\" V=\"c\"/><T ID=\"2\" V=\"a\"/></P>").getBytes()));
		// Rows come back in document order, so the V="b" row comes first.
		Vector rows = XMLFile.getTableFromXMLFile(doc, "T", "ID=2");
		assertEquals(2, rows.size());
		assertEquals(row("ID", "2", "V", "b"), rows.elementAt(0));
		assertEquals("a", ((Hashtable)rows.elementAt(1)).get("V"));
		// "ID>2" keeps only ID 10, which is a numeric comparison, since "10" would sort before "2"
		// as text.
		rows = XMLFile.getTableFromXMLFile(doc, "T", "ID>2");
		assertEquals(1, rows.size());
		assertEquals("c", ((Hashtable)rows.elementAt(0)).get("V"));
	}
}
