/*
 * Static helpers over strings, and none of them keeps state. readAllValues and printValues move
 * name/value lists between a delimited string and a Hashtable, while the rest test, parse or
 * replace text.
 */
package pl.kti.general_tools;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Static helpers that read and print name/value lists and numbers held in strings.
 */
public class StringParser
{
/**
 * Puts each name<eq>value pair of s, the pairs parted by sep, into ht, both trimmed and the name
 * upper-cased when upper is true. A quote of (char)0 means the values are not quoted. A null s
 * adds nothing.
 */
public static void readAllValues(String s, Hashtable ht, char eq, char quote, char sep, boolean upper)
{ int start = 0, end, eqPos;
  String name, value;

  if(s == null) return;
  while(start < s.length())
  { end = s.indexOf(sep, start);
    // The last pair has no trailing sep, so it runs to the end of s.
    if(end == -1) end = s.length();
    eqPos = s.indexOf(eq, start);
    // A part with no eq is skipped, and only the first eq counts, so "a=b=c" gives name a and
    // value "b=c".
    if(eqPos != -1 && eqPos < end)
    { name = s.substring(start, eqPos).trim();
      value = s.substring(eqPos+1, end).trim();
      // The quotes come off only when the trimmed value starts and ends with quote and is at least
      // two characters long: "\"x\"" gives x, while a lone quote stays.
      if(quote != 0 && value.length() > 1 && value.charAt(0) == quote &&
         value.charAt(value.length()-1) == quote)
        value = value.substring(1, value.length()-1);
      if(upper) name = name.toUpperCase();
      if(!name.equals("")) ht.put(name, value);
    }
    // Two seps in a row give an empty part, which holds no eq and is skipped.
    start = end+1;
  }
}

/**
 * The reverse of readAllValues: name<eq>value pairs parted by sep.
 */
public static String printValues(Hashtable ht, char eq, char quote, char sep)
{ Enumeration e = ht.keys();
  String res = "";
  String key;

  while(e.hasMoreElements())
  { key = (String)e.nextElement();
    // The Hashtable's enumeration order decides the pair order, so the text can differ from the
    // string the table was read from. Each value is cast to String.
    if(!res.equals("")) res += sep;
    res += key + eq;
    if(quote != 0) res += quote + (String)ht.get(key) + quote;
    else res += (String)ht.get(key);
  }
  return res;
}

public static boolean isDblVal(String s)
{ return s.trim().matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)");
}

public static double getDblVal(String s)
{ return Double.parseDouble(s.trim());
}

public static String replaceAllSubStrings(String s, String from, String to)
{ return s.replace(from, to);
}
}
