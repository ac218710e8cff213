/*
 * Tests XMLProp and XMLBlobs on one presentation XML. The XML holds a general property color (PRID
 * 1, default black), an image property logo (PRID 2, default 70), element values for 5, 6 and 7,
 * and two EDUOBJECT rows naming zip entries. Property lookups take an element id and, optionally,
 * a parent id, and fall back to the default. The text lookup reads the zip entry named in DATA.
 */
package wisdom.xml.servlet;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

import wisdom.xml.file.ZIPFile;

class ServletTest {

	/**
	 * Element 7 has values only for property ids 3 and 4, which belong to no named property, so it
	 * always has to fall back.
	 */
	static final String XML = "<PRESENTATION>"
			+ "<GENERAL_PROPERTY PRID=\"1\" SEARCH_NAME=\"color\" DEF_VALUE=\"black\"/>"
			+ "<ELEMENT_GENERAL_PROPERTY ELEMENT_ID=\"5\" GEN_PROP_PRID=\"3\" VALUE=\"green\"/>"
			+ "<ELEMENT_GENERAL_PROPERTY ELEMENT_ID=\"5\" GEN_PROP_PRID=\"1\" VALUE=\"red\"/>"
			+ "<ELEMENT_GENERAL_PROPERTY ELEMENT_ID=\"6\" GEN_PROP_PRID=\"1\" VALUE=\"blue\"/>"
			+ "<ELEMENT_GENERAL_PROPERTY ELEMENT_ID=\"7\" GEN_PROP_PRID=\"3\" VALUE=\"grey\"/>"
			+ "<IMAGE_PROPERTY PRID=\"2\" SEARCH_NAME=\"logo\" DEF_VALUE_IID=\"70\"/>"
			+ "<ELEMENT_IMAGE_PROPERTY ELEMENT_ID=\"5\" IMAGE_PROP_PRID=\"2\" VALUE_IID=\"71\"/>"
			+ "<ELEMENT_IMAGE_PROPERTY ELEMENT_ID=\"6\" IMAGE_PROP_PRID=\"2\" VALUE_IID=\"72\"/>"
			+ "<ELEMENT_IMAGE_PROPERTY ELEMENT_ID=\"7\" IMAGE_PROP_PRID=\"4\" VALUE_IID=\"73\"/>"
			+ "<EDUOBJECT EID=\"9\" DATA=\"9.txt\"/>"
			+ "<EDUOBJECT EID=\"8\" DATA=\"8.txt\"/>"
			+ "</PRESENTATION>";

	/**
	 * Parses a fresh Document from XML on every call.
	 */
	static Document parse() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(XML.getBytes()));
	}

	@Test
	void generalPropertyFromElementThenParentThenDefault() throws Exception {
		Document doc = parse();
		// Element 5 has its own value, red, so parent 6 is not consulted.
		assertEquals("red", XMLProp.getGeneralPropertyXML("color", 5, 6, doc));
		// Element 7 has only an unrelated PRID 3 row, so parent 6's blue is used.
		assertEquals("blue", XMLProp.getGeneralPropertyXML("color", 7, 6, doc));
		// Neither 8 nor 7 has a color value, so DEF_VALUE black comes back.
		assertEquals("black", XMLProp.getGeneralPropertyXML("color", 8, 7, doc));
		// The form without a parent takes only the element: 6 gives its own blue, and 7 goes
		// straight to the default.
		assertEquals("blue", XMLProp.getGeneralPropertyXML("color", 6, doc));
		assertEquals("black", XMLProp.getGeneralPropertyXML("color", 7, doc));
		// With no element at all, the default is returned.
		assertEquals("black", XMLProp.getGeneralPropertyXML("color", doc));
		// An unknown name gives the text "NO PROPERTY ERROR!" rather than null or an exception.
		assertEquals("NO PROPERTY ERROR!", XMLProp.getGeneralPropertyXML("size", 5, 6, doc));
		assertEquals("NO PROPERTY ERROR!", XMLProp.getGeneralPropertyXML("size", doc));
	}

	@Test
	void imagePropertyFromElementThenParentThenDefault() throws Exception {
		Document doc = parse();
		// Image lookups follow the same order and return VALUE_IID as an Integer: 71 for 5's own
		// value, 72 from parent 6 because 7's row is for PRID 4, and 70 as the default.
		assertEquals(Integer.valueOf(71), XMLProp.getImagePropertyXML("logo", 5, 6, doc));
		assertEquals(Integer.valueOf(72), XMLProp.getImagePropertyXML("logo", 7, 6, doc));
		assertEquals(Integer.valueOf(70), XMLProp.getImagePropertyXML("logo", 8, 7, doc));
		assertEquals(Integer.valueOf(72), XMLProp.getImagePropertyXML("logo", 6, doc));
		assertEquals(Integer.valueOf(70), XMLProp.getImagePropertyXML("logo", 7, doc));
		assertEquals(Integer.valueOf(70), XMLProp.getImagePropertyXML("logo", doc));
		// An unknown image property gives null, unlike the general lookup.
		assertNull(XMLProp.getImagePropertyXML("icon", 5, 6, doc));
		assertNull(XMLProp.getImagePropertyXML("icon", doc));
	}

	@Test
	void textFromPresentationZip(@TempDir File dir) throws Exception {
		String zip = new File(dir, "p.zip").getPath();
		ZipOutputStream zos = ZIPFile.openZipFile2Write(zip);
		// The zip holds the XML under presentation.xml, while getText is handed the parsed
		// Document separately.
		ZIPFile.writeFile2ZipFile("presentation.xml", XML.getBytes(), zos);
		ZIPFile.writeFile2ZipFile("9.txt", "Lesson one".getBytes(), zos);
		ZIPFile.writeFile2ZipFile("8.txt", new byte[0], zos);
		ZIPFile.closeZipFile(zos);
		// EID 9's DATA names 9.txt, whose bytes come back as a String, and the empty entry for 8
		// gives "".
		assertEquals("Lesson one", XMLBlobs.getText(9, parse(), zip));
		assertEquals("", XMLBlobs.getText(8, parse(), zip));
	}
}
