/*
 * Runs the library end to end. It fills an in-memory H2 database, in Oracle mode with the schema
 * taken from the classpath, with one presentation type and three components of presentation 10,
 * then prints the type name and the presentation's foil ids. Next it writes the presentation XML
 * and one text entry into a temporary zip, asks XMLProp for a property of two elements and
 * XMLBlobs for the text, and deletes the zip. Last it scales a small DHTML fragment by 2 and
 * prints the result. The database steps keep their order: rows go in before loadConstantTables, so
 * the type name is there when getPresType asks for it.
 */
import java.io.ByteArrayInputStream;
import java.io.File;
import java.sql.Connection;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import QuanoTia.DHTMLScale;
import kti.db.DBUpdate;
import wisdom.xml.constants.Constants;
import wisdom.xml.db.DB;
import wisdom.xml.db.FoilIdContainer;
import wisdom.xml.file.ZIPFile;
import wisdom.xml.servlet.XMLBlobs;
import wisdom.xml.servlet.XMLProp;

/**
 * One short run of the library: the database lookups against H2 in Oracle mode, a presentation
 * zip read through XMLProp and XMLBlobs, and a DHTML page scaled by DHTMLScale.
 */
public class Example {

	/**
	 * Builds a column-to-value Hashtable from the two parallel arrays and inserts it as one row
	 * through conn. values must be at least as long as columns, and no value may be null, because
	 * Hashtable rejects null values.
	 */
	static void insert(Connection conn, String table, String[] columns, Object[] values) throws Exception {
		Hashtable row = new Hashtable();
		for (int i = 0; i < columns.length; i++) row.put(columns[i], values[i]);
		DBUpdate.executeInsert(table, row, conn);
	}

	public static void main(String[] args) throws Exception {
		// The INIT script in the URL runs when the connection opens, so the tables exist before
		// the inserts below.
		Connection conn = DB.openDBConnection("jdbc:h2:mem:example;MODE=Oracle;NON_KEYWORDS=VALUE;"
				+ "INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
		insert(conn, "PRES_TYPE", new String[] {"TID", "TYPE_NAME"}, new Object[] {1, "lecture"});
		String[] element = {"ID", "ELEMENT_TYPE"};
		String[] component = {"ID", "PRESENTATION_ID", "FOIL_NUMBER"};
		// Each row is {component id, element type, foil number}, and every component belongs to
		// presentation 10. The foil numbers do not follow id order, so the printed ids show the
		// order the lookup uses.
		int[][] foils = {{11, Constants.FOIL, 2}, {12, Constants.FOIL, 1}, {13, Constants.ANNOTATION, 3}};
		for (int i = 0; i < foils.length; i++) {
			insert(conn, "ELEMENT", element, new Object[] {foils[i][0], foils[i][1]});
			insert(conn, "COMPONENT", component, new Object[] {foils[i][0], 10, foils[i][2]});
		}
		// The type tables are read here, after the PRES_TYPE row exists. getPresType below answers
		// from what this call loaded.
		DB.loadConstantTables(conn);
		System.out.println("Presentation type 1: " + DB.getPresType(1));
		// Each element of the Vector is a FoilIdContainer.
		Vector ids = DB.getPresentationFoilIds(10, conn);
		System.out.print("Foils of presentation 10:");
		for (int i = 0; i < ids.size(); i++) System.out.print(" " + ((FoilIdContainer)ids.elementAt(i)).id);
		System.out.println();
		DB.closeDBConnection(conn);

		// One element per table row: background has the default white, element 11 overrides it
		// with navy, and EDUOBJECT 5 names the zip entry 5.txt that holds its data.
		String xml = "<PRESENTATION><GENERAL_PROPERTY PRID=\"1\" SEARCH_NAME=\"background\" DEF_VALUE=\"white\"/>"
				+ "<ELEMENT_GENERAL_PROPERTY ELEMENT_ID=\"11\" GEN_PROP_PRID=\"1\" VALUE=\"navy\"/>"
				+ "<EDUOBJECT EID=\"5\" DATA=\"5.txt\"/></PRESENTATION>";
		File zip = File.createTempFile("presentation", ".zip");
		ZipOutputStream zos = ZIPFile.openZipFile2Write(zip.getPath());
		ZIPFile.writeFile2ZipFile(Constants.xmlFileName, xml.getBytes(), zos);
		ZIPFile.writeFile2ZipFile("5.txt", "Welcome to the first lesson.".getBytes(), zos);
		// The zip is closed before XMLBlobs.getText reads it back below, because ZipOutputStream
		// writes the zip's directory only on close.
		ZIPFile.closeZipFile(zos);
		// The same XML is parsed separately, because the property lookups read this Document, not
		// the zip entry.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes()));
		// Element 11 has its own value, so navy is expected. For element 12 neither it nor 10 has
		// a value, so, in the order ServletTest shows (element, then the second id, then
		// DEF_VALUE), white comes back.
		System.out.println("background of foil 11: " + XMLProp.getGeneralPropertyXML("background", 11, 10, doc));
		System.out.println("background of foil 12: " + XMLProp.getGeneralPropertyXML("background", 12, 10, doc));
		// Takes the DATA entry name of EDUOBJECT 5 from doc and reads that entry's bytes from the
		// zip.
		System.out.println("Text 5: " + XMLBlobs.getText(5, doc, zip.getPath()));
		zip.delete();

		// Factor 2 applies to lengths such as the 20px left and the 100px width; DHTMLTest shows
		// scaled lengths written with two decimals.
		DHTMLScale page = new DHTMLScale("<DIV STYLE=\"left:20px\"><IMG WIDTH=\"100px\"></DIV>", 2);
		// Fills outBuf, so it must run before outBuf is read.
		page.translateString();
		System.out.println("Scaled page: " + page.outBuf);
	}
}
