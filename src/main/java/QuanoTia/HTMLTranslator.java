/*
 * A single-pass tag scanner over a page string. pos marks how far inBuf has been read; getNextTag
 * and getTextTillNextTag move it forward, and whatever belongs in the result goes into outBuf
 * through addToOut. readTagDef splits a tag's text into a name/attribute Hashtable, and printTag
 * and printClassDefs turn such tables back into text. Calls must go forward in order, because
 * nothing moves pos back.
 */
package QuanoTia;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Holds a page in inBuf and walks its tags; the translated page is built up in outBuf.
 */
public class HTMLTranslator
{
  /**
   * The page as given; it is only read, from pos on.
   */
  public String inBuf;
  public String outBuf = "";
  /**
   * Index of the first unread character of inBuf, shared by both readers and always between 0 and
   * inBuf.length().
   */
  int pos = 0;

  public HTMLTranslator(String page){
     inBuf = page;
  }

  public void addToOut(String s)
  { outBuf += s;
  }

  /**
   * Copies the text up to the next '<' into outBuf and returns what stands between that '<' and
   * its '>', without copying the tag. At the end it copies the rest and returns null.
   */
  public String getNextTag()
  { int start = inBuf.indexOf('<', pos);
    // A '<' with no later '>' counts as no tag, so the rest of the page, that '<' included, is
    // copied as text. For example, "a<b" copies "a<b" and returns null.
    int end = (start == -1) ? -1 : inBuf.indexOf('>', start);
    if(end == -1)
    { addToOut(inBuf.substring(pos));
      // Leaving pos at the end makes every later call return null at once.
      pos = inBuf.length();
      return null;
    }
    addToOut(inBuf.substring(pos, start));
    // Moves past the '>' so the next call starts after the tag. For "x<B>y" at pos 0 it copies
    // "x", returns "B" and leaves pos at 4.
    pos = end+1;
    return inBuf.substring(start+1, end);
  }

  /**
   * Returns the text up to endTag, whatever its case, and moves past endTag; nothing is copied.
   */
  public String getTextTillNextTag(String endTag)
  { int end = pos;
    while(end < inBuf.length() && !inBuf.regionMatches(true, end, endTag, 0, endTag.length())) end++;
    // If endTag never occurs, end stops at inBuf.length() and the whole rest is returned.
    String text = inBuf.substring(pos, end);
    // Math.min keeps pos inside inBuf when endTag was not found. For example, "abc</STYLE>def"
    // from pos 0 with "</style>" returns "abc" and leaves pos at 11.
    pos = Math.min(end+endTag.length(), inBuf.length());
    return text;
  }

  /**
   * Puts the tag's name under "tag" and each attribute under its upper-cased name with its value
   * unquoted; an attribute without a value gets "".
   */
  public static void readTagDef(Hashtable tagDefs, String tag)
  { int i = 0, start;
    int len = tag.length();
    String name, value;

    // Clearing first lets one Hashtable be reused for each tag.
    tagDefs.clear();
    while(i < len && !Character.isWhitespace(tag.charAt(i))) i++;
    // Tag text that is empty or starts with whitespace stores no "tag" key.
    if(i > 0) tagDefs.put("tag", tag.substring(0, i));
    while(i < len)
    { while(i < len && Character.isWhitespace(tag.charAt(i))) i++;
      start = i;
      while(i < len && tag.charAt(i) != '=' && !Character.isWhitespace(tag.charAt(i))) i++;
      // Names are upper-cased so lookups use one case: style="x" is stored under STYLE.
      name = tag.substring(start, i).toUpperCase();
      while(i < len && Character.isWhitespace(tag.charAt(i))) i++;
      value = "";
      if(i < len && tag.charAt(i) == '=')
      { i++;
        while(i < len && Character.isWhitespace(tag.charAt(i))) i++;
        if(i < len && (tag.charAt(i) == '"' || tag.charAt(i) == '\''))
        { start = i+1;
          // The value ends at the next matching quote, and with no closing quote it runs to the
          // end of the tag. For example, a='x y' gives "x y".
          i = tag.indexOf(tag.charAt(i), start);
          if(i == -1) i = len;
          value = tag.substring(start, i);
          // Steps over the closing quote before the next attribute is read.
          i++;
        }
        else
        { start = i;
          while(i < len && !Character.isWhitespace(tag.charAt(i))) i++;
          value = tag.substring(start, i);
        }
      }
      // An '=' with no name before it is dropped, and a repeated name keeps its last value.
      if(!name.equals("")) tagDefs.put(name, value);
    }
  }

  public static String printTag(Hashtable tagDefs)
  { String res = "<" + tagDefs.get("tag");
    Enumeration e = tagDefs.keys();
    String key;
    while(e.hasMoreElements())
    { key = (String)e.nextElement();
      if(!key.equals("tag")) res += " " + key + "=\"" + tagDefs.get(key) + "\"";
    }
    return res + ">";
  }

  /**
   * Each class as "SPAN.name {def}" on a line of its own.
   */
  public static String printClassDefs(Hashtable classDefs)
  { Enumeration e = classDefs.keys();
    String res = "";
    String key;
    while(e.hasMoreElements())
    { key = (String)e.nextElement();
      // Each value is written between braces as stored, so classDefs holds rule bodies without
      // their braces.
      res += "SPAN." + key + " {" + classDefs.get(key) + "}\n";
    }
    return res;
  }
}
