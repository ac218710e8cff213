/*
 * Plain holder for one comparison; the constructor stores attribute, value and operator in a, v
 * and o.
 */
package wisdom.xml.file;

public class ConditionElement {
	public String a;
	public String v;
	public char o;

	public ConditionElement() {
	}

	public ConditionElement(String attribute,String value,char operator) {
		this.a = attribute;
		this.v = value;
		this.o = operator;
	}

}
