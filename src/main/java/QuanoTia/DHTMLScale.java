/*
 * Rescales the CSS size values of an HTML page by the factor given to the constructor.
 * translateString reads the page one tag at a time. A STYLE block is parsed into SPAN class
 * definitions, rewritten through changeAllClassDefs and printed back. Any other tag has its
 * attributes and its inline STYLE declarations scaled through changeAllSizeAttr. Each rebuilt tag
 * is then appended to the output.
 */
package QuanoTia;

import java.util.Enumeration;
import java.util.Hashtable;

import pl.kti.general_tools.StringParser;

public class DHTMLScale extends DHTMLTranslate{
double scale = 1;

public DHTMLScale(String page, double factor)
{ super(page);
  scale = factor;
}

/** Multiplies all size values (em, ex, px, in, cm, mm, pt, pc) in the
 * class definitions by the scale factor.
 */

public void changeAllClassDefs(Hashtable classDefs)
{ Enumeration e = classDefs.keys();
  Hashtable styleDefs = new Hashtable();
  String key,value;

  try
  { while(e.hasMoreElements())
    { key = (String)e.nextElement();
      value = (String)classDefs.get(key);
      styleDefs.clear();
      // Each class body is split into property:value pairs on ';', scaled, and printed back under
      // the same key.
      StringParser.readAllValues(value, styleDefs, ':', (char)0, ';', false);
      changeAllSizeAttr(styleDefs,";ID;CLASS;");
      value = StringParser.printValues(styleDefs, ':', (char)0, ';');
      classDefs.put(key, value);
    }
  }
  catch(Exception e1){System.err.println("error in changeAllClassDefs");}
}

public boolean changeAllSizeAttr(Hashtable attr, String excl)
{ Enumeration e = attr.keys();
  String key,value;
  String units = ";em;ex;px;in;cm;mm;pt;pc;";
  String unit;
  double v = 0;
  int len;

  try
  { while(e.hasMoreElements())
    { key = (String)e.nextElement();
      value = (String)attr.get(key);
      // Keys named in excl, with ';' on both sides, are left unchanged.
      if(excl.indexOf(";"+key+";")==-1)
      { len=value.length();
        if(len > 2)
        { unit = value.substring(len-2, len);
          if((units.indexOf(unit)!=-1) && 
             StringParser.isDblVal(value.substring(0,len-2)))
          { v = StringParser.getDblVal(value.substring(0,len-2));
            if(v != 0)
              { v *= scale;
              }
            value = dc.format(v)+unit;
            attr.put(key,value);
          }
        } 
      }
    }
    return true;
  }
  catch(Exception e1){System.err.println("error in changeAllSizeAttr");}
  return false;
}

public int translateString()
{ Hashtable tagDefs = new Hashtable();
  Hashtable classDefs = new Hashtable();
  Hashtable styleDefs = new Hashtable();
  String newTag, tagName, styleString, styles, tag;
  try
  {
    do
    { tag = getNextTag();
      if(tag!=null)
      { HTMLTranslator.readTagDef(tagDefs, tag);
        newTag = tag;
        if(tagDefs.containsKey("tag"))
        { tagName = (String)tagDefs.get("tag");
          if(tagName.equalsIgnoreCase("STYLE"))
          { styles = getTextTillNextTag("</STYLE>");
            classDefs.clear();
            DHTMLTranslate.getAllClassDefsFromString(styles, classDefs);
            newTag = "<STYLE>\n";
            changeAllClassDefs(classDefs);
            styles = HTMLTranslator.printClassDefs(classDefs);
            newTag += styles;
            newTag += "</STYLE>\n";
          }
          else
          { changeAllSizeAttr(tagDefs,";STYLE;ID;CLASS;");
            if(tagDefs.containsKey("STYLE"))
            { styleDefs.clear();
              StringParser.readAllValues((String)tagDefs.get("STYLE"), styleDefs, ':', (char)0, ';', false);
              changeAllSizeAttr(styleDefs,";ID;CLASS;");
              styleString = StringParser.printValues(styleDefs, ':', (char)0, ';');
              tagDefs.put("STYLE", styleString); 
            }
            newTag = HTMLTranslator.printTag(tagDefs);
          }
          if(!newTag.equals("")) addToOut(newTag);
        }
      }
    } while(tag != null);
    return 0;
  }
  catch(Exception e){System.err.println
     ("Error in translateString.DHTMLScale"); return -1;}
}

}
