package wisdom.xml.servlet;

import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipFile;

import org.w3c.dom.Document;

import wisdom.xml.db.DB;
import wisdom.xml.file.XMLFile;
import wisdom.xml.file.ZIPFile;

public class XMLBlobs {
	public XMLBlobs() {
	}

	/**
	 * Uses the first EDUOBJECT row with this EID, whose DATA column names the zip entry. Returns null
	 * when there is no such row or the archive or its entry cannot be read.
	 */
	public static String getText(int eid,Document xmlDoc, String zipFileName) {
		Vector rows = XMLFile.getTableFromXMLFile(xmlDoc,"EDUOBJECT","EID="+eid);
		if(rows.size()==0) return null;
		String fileName = DB.getString("DATA",(Hashtable)rows.elementAt(0));
		ZipFile zf = ZIPFile.openZipFile2Read(zipFileName);
		if(zf==null) return null;
		byte[] b = ZIPFile.readFileFromZipFile(fileName, zf);
		ZIPFile.closeZipFile(zf);
		if(b==null) return null;
		// Bytes are decoded with the platform default charset.
		return new String(b);
	}

}
