/*
 * Finds every element with one tag name in a DOM Document, turns its attributes into a Hashtable
 * row, and keeps, in document order, the rows that pass a single-test Condition.
 */
package wisdom.xml.file;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Reads tables from the presentation XML, where each row is an element named after its table and
 * its columns are the element's attributes, e.g. <EDUOBJECT EID="5" DATA="5.txt"/>.
 */
public class XMLFile {

	/**
	 * Returns, in document order, a Hashtable of attribute values for each row of tableName that
	 * meets condition, written as ATTRIBUTE&lt;op&gt;VALUE with one of Condition's operators.
	 */
	public static Vector getTableFromXMLFile(Document xmlDoc, String tableName, String condition) {
		Vector rows = new Vector();
		int opPos = 0;
		// The operator is the first of =, <, >, !, \ or / in condition. The text before it is the
		// name and everything after it is the value, so "ID>2" gives ID, '>' and "2".
		while (opPos<condition.length() && "=<>!\\/".indexOf(condition.charAt(opPos))==-1) {
			opPos++;
		}
		Condition c = new Condition();
		// A condition with no operator leaves opPos at its length, and charAt then throws
		// StringIndexOutOfBoundsException.
		c.addAndCondition(condition.substring(0,opPos),condition.charAt(opPos),condition.substring(opPos+1));
		NodeList nl = xmlDoc.getElementsByTagName(tableName);
		for (int i=0;i<nl.getLength();i++) {
			NamedNodeMap attrs = ((Element)nl.item(i)).getAttributes();
			Hashtable row = new Hashtable();
			for (int j=0;j<attrs.getLength();j++) {
				// Every attribute becomes a String-valued column. A column the element lacks is
				// absent from its row, and FileTest shows a test on such a column fails.
				row.put(attrs.item(j).getNodeName(),attrs.item(j).getNodeValue());
			}
			if (c.satisfiesCondition(row)) {
				rows.addElement(row);
			}
		}
		return rows;
	}
}
