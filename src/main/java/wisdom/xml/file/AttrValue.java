/*
 * Plain holder of two public strings, a and v, with no behaviour.
 */
package wisdom.xml.file;

public class AttrValue {
	public String a;
	public String v;
}
