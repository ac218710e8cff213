/*
 * Resolves named properties stored as table rows in an XML document. Each lookup first takes the
 * first GENERAL_PROPERTY or IMAGE_PROPERTY row whose SEARCH_NAME matches, which supplies a PRID
 * and a default. It then scans the ELEMENT_GENERAL_PROPERTY or ELEMENT_IMAGE_PROPERTY rows of
 * element f, then of parent p, through pridInVector or impridInVector for that PRID. The default
 * is returned only when neither level matches. Overloads with fewer ids skip the missing levels,
 * and image lookups return Integer.
 */
package wisdom.xml.servlet;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import kti.xml.servlet.utils.Functions;

import org.w3c.dom.Document;

import wisdom.xml.db.DB;
import wisdom.xml.file.XMLFile;

public class XMLProp {
	public XMLProp() {
	}


	/**
	 * Example: if the PRID is 7, element f has no row with GEN_PROP_PRID 7 and parent p has one
	 * with VALUE "red", the result is "red"; if p lacks it too, DEF_VALUE is returned.
	 */
	public static String getGeneralPropertyXML(String name, int f, int p, Document xmlDoc ) { // element general properties
		String value="";
		Vector propertyRows = XMLFile.getTableFromXMLFile(xmlDoc,"GENERAL_PROPERTY","SEARCH_NAME="+name);
		// An unknown name yields this marker text rather than null, so callers receive it as an
		// ordinary value.
		if (propertyRows.size()==0)
			return "NO PROPERTY ERROR!";
		Hashtable ht = (Hashtable)propertyRows.elementAt(0);
		int prid = Functions.string2Int(DB.getString("PRID",ht));
		Vector elementRows = XMLFile.getTableFromXMLFile(xmlDoc,"ELEMENT_GENERAL_PROPERTY","ELEMENT_ID="+f);
		// The assignment inside the test runs only when rows exist; an empty row list and a null
		// from pridInVector both fall through to the next level.
		if((elementRows.size()==0)||((value=pridInVector(elementRows,prid))==null)) { // element itself
			elementRows = XMLFile.getTableFromXMLFile(xmlDoc,"ELEMENT_GENERAL_PROPERTY","ELEMENT_ID="+p);
			if((elementRows.size()==0)||((value=pridInVector(elementRows,prid))==null)) { // parent
				value = DB.getString("DEF_VALUE",ht); // default value
			}
		}
		return value;
	}

	/**
	 * Same lookup with the element level dropped: rows of p first, then the default.
	 */
	public static String getGeneralPropertyXML(String name, int p, Document xmlDoc ) { // element general properties
		String value="";
		Vector propertyRows = XMLFile.getTableFromXMLFile(xmlDoc,"GENERAL_PROPERTY","SEARCH_NAME="+name);
		if (propertyRows.size()==0)
			return "NO PROPERTY ERROR!";
		Hashtable ht = (Hashtable)propertyRows.elementAt(0);
		int prid = Functions.string2Int(DB.getString("PRID",ht));
		Vector elementRows = XMLFile.getTableFromXMLFile(xmlDoc,"ELEMENT_GENERAL_PROPERTY","ELEMENT_ID="+p);
		if((elementRows.size()==0)||((value=pridInVector(elementRows,prid))==null)) {
			value = DB.getString("DEF_VALUE",ht); // default value
		}
		return value;
	}

	/**
	 * Skips element rows entirely and returns the default of the first matching property.
	 */
	public static String getGeneralPropertyXML(String name, Document xmlDoc ) { // element general properties
		Vector propertyRows = XMLFile.getTableFromXMLFile(xmlDoc,"GENERAL_PROPERTY","SEARCH_NAME="+name);
		if (propertyRows.size()==0)
			return "NO PROPERTY ERROR!";
		Hashtable ht = (Hashtable)propertyRows.elementAt(0);
		return DB.getString("DEF_VALUE",ht); // default value
	}

// INT

	public static Integer getImagePropertyXML(String imageName, int f, int p, Document xmlDoc ) { // element image properties
		String value="";
		// Mirrors the three-level general lookup over the image tables, with DEF_VALUE_IID as the
		// default; an unknown name gives null here instead of a marker.
		Vector propertyRows = XMLFile.getTableFromXMLFile(xmlDoc,"IMAGE_PROPERTY","SEARCH_NAME="+imageName);
		if (propertyRows.size()==0)
			return null;
		Hashtable ht = (Hashtable)propertyRows.elementAt(0);
		int prid = Functions.string2Int(DB.getString("PRID",ht));
		Vector elementRows = XMLFile.getTableFromXMLFile(xmlDoc,"ELEMENT_IMAGE_PROPERTY","ELEMENT_ID="+f);
		if((elementRows.size()==0)||((value=impridInVector(elementRows,prid))==null)) { // element itself
			elementRows = XMLFile.getTableFromXMLFile(xmlDoc,"ELEMENT_IMAGE_PROPERTY","ELEMENT_ID="+p);
			if((elementRows.size()==0)||((value=impridInVector(elementRows,prid))==null)) { // parent
				value = DB.getString("DEF_VALUE_IID",ht); // default value
			}
		}
		// Text that is not a decimal integer makes the Integer constructor throw
		// NumberFormatException, which is not caught.
		return new Integer(value);
	}

	public static Integer getImagePropertyXML(String imageName, int p, Document xmlDoc ) { // element image properties
		String value="";
		Vector propertyRows = XMLFile.getTableFromXMLFile(xmlDoc,"IMAGE_PROPERTY", "SEARCH_NAME="+imageName);
		if (propertyRows.size()==0)
			return null;
		Hashtable ht = (Hashtable)propertyRows.elementAt(0);
		int prid = Functions.string2Int(DB.getString("PRID",ht));
		Vector elementRows = XMLFile.getTableFromXMLFile(xmlDoc,"ELEMENT_IMAGE_PROPERTY","ELEMENT_ID="+p);
		if((elementRows.size()==0)||((value=impridInVector(elementRows,prid))==null)) {
			value = DB.getString("DEF_VALUE_IID",ht); // default value
		}
		return new Integer(value);
	}

	public static Integer getImagePropertyXML(String imageName, Document xmlDoc ) { // element image properties
		Vector propertyRows = XMLFile.getTableFromXMLFile(xmlDoc,"IMAGE_PROPERTY","SEARCH_NAME="+imageName);
		if (propertyRows.size()==0)
			return null;
		Hashtable ht = (Hashtable)propertyRows.elementAt(0);
		// The default text is parsed directly, so it must be a decimal integer.
		return new Integer(DB.getString("DEF_VALUE_IID",ht)); // default value
	}


	public static String impridInVector(Vector v,int prid) { // value of the first row with this image property id, or null
		Enumeration en = v.elements();
		Hashtable ht;
		int pridInHt;
		while (en.hasMoreElements()) {
			ht = (Hashtable)en.nextElement();
			pridInHt = Functions.string2Int(DB.getString("IMAGE_PROP_PRID",ht));
			// Only the first row carrying the id counts; later rows with the same id are ignored,
			// so row order decides between duplicates.
			if (pridInHt==prid) {
				return DB.getString("VALUE_IID",ht);
			}
		}
		return null;
	}

	public static String pridInVector(Vector v,int prid) { // value of the first row with this general property id, or null
		Enumeration en = v.elements();
		Hashtable ht;
		int pridInHt;
		while (en.hasMoreElements()) {
			ht = (Hashtable)en.nextElement();
			pridInHt = Functions.string2Int(DB.getString("GEN_PROP_PRID",ht));
			if (pridInHt==prid) {
				return DB.getString("VALUE",ht);
			}
		}
		return null;
	}
}
