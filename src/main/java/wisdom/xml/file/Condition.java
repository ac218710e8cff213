package wisdom.xml.file;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A set of AND and OR comparisons of attribute values.<br>
 *<br>
 * <b>IMPORTANT:</b> ALL IS CASE SENSITIVE.<br>
 * e.g. "h" is greater than "F".
 *<br>
 */
public class Condition {
	/**
	 * Both lists hold ConditionElement objects and are checked in insertion order.
	 */
	Vector conditionElementsAnd = new Vector();
	Vector conditionElementsOr = new Vector();

	public Condition() {
	}

	/**
	 * Adds a comparison that must hold.
	 */
	public void addAndCondition(String attribute,char operator,String value) {
		conditionElementsAnd.addElement(new ConditionElement(attribute,value,operator));
	}

	/**
	 * Adds a comparison of which one may hold.
	 */
	public void addOrCondition(String attribute,char operator,String value) {
		conditionElementsOr.addElement(new ConditionElement(attribute,value,operator));
	}

	/**
	 * Pads value on the left with spaces up to the length of reference,
	 * so that values of different lengths compare right-aligned.
	 */
	public String getFV(String reference,String value) {
		// Never truncates, so a longer value comes back unchanged. Example: reference "100", value
		// "7" gives "  7".
		if (value.length()>reference.length()) {
			return value;
		} else {
			String padding = "";
			int padCount = reference.length()-value.length();
			for (int i=0;i<padCount;i++) {
				padding = padding+" ";
			}
			return padding+value;
		}
	}

	/**
	 * Operators: '=', '<', '>', '!' (not equal),
	 * '\\' (less or equal), '/' (greater or equal).
	 */
	public boolean satisfiesCondition(Hashtable attrValues) {
		// A null attribute map fails every condition.
		if (attrValues==null)
			return false;
		boolean res = true;
		// With no AND elements only an OR match can make the result true. Both lists empty gives
		// false.
		if (conditionElementsAnd.size()==0) {
			res = false;
		}
		int result=0;
		for (int i=0;i<conditionElementsAnd.size();i++) {
			ConditionElement ce = (ConditionElement)conditionElementsAnd.elementAt(i);
			String fromAttrValues = (String)attrValues.get(ce.a);
			// A missing attribute fails the whole condition here but is skipped in the OR loop.
			if (fromAttrValues==null)
				return false;

			// Each side is padded to the other's length, so digit strings compare by size: "9" vs
			// "10" becomes " 9" vs "10", and the space sorts first. A negative result means the
			// attribute value is below the condition value.
			result = getFV(ce.v,fromAttrValues).compareTo(getFV(fromAttrValues,ce.v));
			switch (ce.o) {
				case '=':
					res = res&&(result==0);
					break;
				case '<':
					res = res&&(result<0);
					break;
				case '>':
					res = res&&(result>0);
					break;
				case '!':
					res = res&&(result!=0);
					break;
				case '\\':
					res = res&&(result<=0);
					break;
				case '/':
					res = res&&(result>=0);
					break;
				// An unknown operator leaves the result unchanged.
				default:
					break;
			}
			if (!res) {
				return false;
			}
		}
		// If any AND element exists, res is true here, so OR elements decide the outcome only when
		// the AND list is empty.
		for (int i=0;i<conditionElementsOr.size();i++) {
			ConditionElement ce = (ConditionElement)conditionElementsOr.elementAt(i);
			String fromAttrValues = (String)attrValues.get(ce.a);
			if (fromAttrValues==null)
				continue;

			result = getFV(ce.v,fromAttrValues).compareTo(getFV(fromAttrValues,ce.v));
			switch (ce.o) {
				case '=':
					res = res||(result==0);
					break;
				case '<':
					res = res||(result<0);
					break;
				case '>':
					res = res||(result>0);
					break;
				case '!':
					res = res||(result!=0);
					break;
				case '\\':
					res = res||(result<=0);
					break;
				case '/':
					res = res||(result>=0);
					break;
				default:
					break;
			}
		}
		return res;
	}
}
