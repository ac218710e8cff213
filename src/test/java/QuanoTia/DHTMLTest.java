/*
 * Tests DHTMLTranslate and DHTMLScale by feeding in small pages and checking outBuf.
 * translateString takes level-style properties, a flag that is true in the IE case and false in
 * the Netscape 4 case, and a flag that empties the first STYLE section. levelStyles gives class L0
 * its font-size.
 */
package QuanoTia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class DHTMLTest {

	static Hashtable levelStyles() {
		Hashtable props = new Hashtable();
		// The key level0_style becomes class L0, as the first test's expected output shows.
		props.put("level0_style", "{font-size:12px}");
		return props;
	}

	@Test
	void translatesForIEWithLevelStylesInStyleSection() {
		DHTMLTranslate t = new DHTMLTranslate("<HTML><STYLE>\nSPAN.X {color:red}\n</STYLE><BODY>hi</BODY></HTML>");
		// In the IE case the page is kept and the level styles are written as SPAN rules at the
		// start of the STYLE section; 0 is returned on success.
		assertEquals(0, t.translateString(levelStyles(), true, false));
		assertEquals("<HTML><STYLE>\nSPAN.L0 {font-size:12px}\nSPAN.X {color:red}\n</STYLE><BODY>hi</BODY></HTML>", t.outBuf);
	}

	@Test
	void translatesForNetscape4() {
		// In the Netscape 4 case positioned DIVs become LAYERs, class spans take their rule
		// inline, and STYLE sections and newlines disappear.
		DHTMLTranslate t = new DHTMLTranslate("<HTML><STYLE>\nSPAN.L1 {color:red}\n</STYLE>\n"
				+ "<DIV STYLE=\"position:absolute; left:30px; top:15px\">a<SPAN CLASS=\"L1\">b</SPAN>"
				+ "<SPAN CLASS=\"L0\">c</SPAN><SPAN CLASS=\"L9\">d</SPAN></DIV>\n"
				+ "<DIV>e</DIV>\n<DIV STYLE=\"margin-left:10px\">f</DIV></HTML>");
		assertEquals(0, t.translateString(levelStyles(), false, false));
		String out = t.outBuf;
		assertFalse(out.contains("\n"));
		assertFalse(out.toUpperCase().contains("STYLE>"));
		assertTrue(out.startsWith("<HTML><LAYER "), out);
		// left:30px becomes LEFT 40.00pt and top:15px becomes TOP 20.00pt, that is, each length
		// times 4/3 with two decimals.
		assertTrue(out.contains(" LEFT=\"40.00pt\""), out);
		assertTrue(out.contains(" TOP=\"20.00pt\""), out);
		assertFalse(out.contains("POSITION"), out);
		// L9 has no rule and no level style, so its span keeps no STYLE attribute.
		assertTrue(out.contains(">a<SPAN STYLE=\"color:red\">b</SPAN><SPAN STYLE=\"font-size:12px\">c</SPAN><SPAN>d</SPAN></LAYER>e"), out);
		// A DIV without STYLE is dropped along with its closing tag, while one whose STYLE has no
		// position stays a DIV.
		assertTrue(out.endsWith("e<DIV STYLE=\"margin-left:10px\">f</DIV></HTML>"), out);

		// Rules in one STYLE section may sit on one line with no space before the brace.
		t = new DHTMLTranslate("<STYLE>SPAN.L1{color:red} SPAN.L2 {color:blue}</STYLE>"
				+ "<SPAN CLASS=\"L1\">a</SPAN><SPAN CLASS=\"L2\">b</SPAN>");
		t.translateString(new Hashtable(), false, false);
		assertEquals("<SPAN STYLE=\"color:red\">a</SPAN><SPAN STYLE=\"color:blue\">b</SPAN>", t.outBuf);
	}

	@Test
	void ignorePPEmptiesFirstStyleSection() {
		String page = "<STYLE>SPAN.L1 {color:red}</STYLE><SPAN CLASS=\"L1\">b</SPAN>";
		DHTMLTranslate t = new DHTMLTranslate(page);
		// With the third flag set the L1 rule is never read, so the span gets no style.
		t.translateString(new Hashtable(), false, true);
		assertEquals("<SPAN>b</SPAN>", t.outBuf);
		t = new DHTMLTranslate(page);
		t.translateString(new Hashtable(), false, false);
		assertEquals("<SPAN STYLE=\"color:red\">b</SPAN>", t.outBuf);
	}

	@Test
	void scalesLengthsInAttributesStylesAndClasses() {
		DHTMLScale s = new DHTMLScale("<STYLE>SPAN.L0 {font-size:12px}</STYLE>"
				+ "<IMG WIDTH=\"10px\" HEIGHT=\"10%\"><DIV STYLE=\"left:8pt;font-weight:bold\">x</DIV>", 1.5);
		assertEquals(0, s.translateString());
		String out = s.outBuf;
		// Each STYLE section is rewritten with one rule per line and a newline after </STYLE>, and
		// 12px times 1.5 gives 18.00px.
		assertTrue(out.startsWith("<STYLE>\nSPAN.L0 {font-size:18.00px}\n</STYLE>\n<IMG "), out);
		assertTrue(out.contains(" WIDTH=\"15.00px\""), out);
		// Percentages are not scaled. 10px gives 15.00px and 8pt gives 12.00pt, while non-length
		// values such as bold stay as they are.
		assertTrue(out.contains(" HEIGHT=\"10%\""), out);
		assertTrue(out.contains("left:12.00pt"), out);
		assertTrue(out.contains("font-weight:bold"), out);
		assertTrue(out.endsWith(">x</DIV>"), out);

		s = new DHTMLScale("<STYLE>SPAN.A {top:2px}</STYLE><STYLE>SPAN.B {top:4px}</STYLE>", 2);
		s.translateString();
		// Each STYLE section is rewritten on its own, and values below 10 get a leading zero: 2
		// times 2 prints 04.00 and 4 times 2 prints 08.00.
		assertEquals("<STYLE>\nSPAN.A {top:04.00px}\n</STYLE>\n<STYLE>\nSPAN.B {top:08.00px}\n</STYLE>\n", s.outBuf);
	}
}
