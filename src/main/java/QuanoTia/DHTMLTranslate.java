package QuanoTia;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

import pl.kti.general_tools.StringParser;

public class DHTMLTranslate extends HTMLTranslator
{ 
  DecimalFormatSymbols dfs = new DecimalFormatSymbols();
  DecimalFormat dc = new DecimalFormat();

  public DHTMLTranslate(String page){
     super(page);
     // The separator is fixed to '.' so numbers are CSS-readable whatever the default locale. It
     // is set on dfs before dfs is handed to dc.
     dfs.setDecimalSeparator('.');
     // At least two integer digits and exactly two fraction digits, e.g. 5.333 gives "05.33" and
     // 40 gives "40.00".
     dc.applyPattern("00.00");
     dc.setDecimalFormatSymbols(dfs);
  }

  /**
   * True when LEFT or TOP is a key; keys are matched exactly, so a lower-case "left" does not
   * count.
   */
  public static boolean checkLTPosAttr(Hashtable styleDefs)
  { int c = 0;
    if(styleDefs.containsKey("LEFT")) c++;
    if(styleDefs.containsKey("TOP")) c++;
   if(c==0) return false;
    return true;
  }

  /**
   * True when any of LEFT, TOP, WIDTH or HEIGHT is a key, matched exactly.
   */
  public static boolean checkLTWHPosAttr(Hashtable styleDefs)
  { int c = 0;
    if(styleDefs.containsKey("LEFT")) c++;
    if(styleDefs.containsKey("TOP")) c++;
    if(styleDefs.containsKey("WIDTH")) c++;
    if(styleDefs.containsKey("HEIGHT")) c++;
    if(c==0) return false;
    return true;
  }


/*****************************************************************************
 * reads all span class definitions from string
 * class definitions string example: 
 *
 * SPAN.L0     {font-size:12px; font-style:italic; position:relative; top:-3px}
 * SPAN.L1     {font-size:14px}
 * 
 * each class def. is a pair :<class definition name, string of params>
 *****************************************************************************/

 public static void getAllClassDefsFromString(String sdef, Hashtable cd)
 {
 int cPos,dPos,ePos = 0;
 String tagName = "SPAN.";
 String classDef,className;

   try
   { do
     { cPos = sdef.toUpperCase().indexOf(tagName, ePos);
       if(cPos == -1) break;

       cPos = cPos + tagName.length(); //position of the start of className
       dPos = sdef.indexOf("{", cPos);
       ePos = sdef.indexOf("}", cPos);
       // This stops the whole scan, not just this entry, when "{" or "}" is missing, the name is
       // empty or the body span is two characters or fewer.
       if(dPos-cPos < 1 || ePos -dPos <= 2) break;  //if no className or no class def.
  
       className = sdef.substring(cPos,dPos).trim();
       classDef = sdef.substring(dPos+1,ePos).trim(); //cut {}
       // The key is the text after "SPAN.", e.g. "L0"; a later rule with the same name replaces an
       // earlier one.
       cd.put(className,classDef);
     } while(cPos != -1);

   } catch( Exception e ) { System.err.println("error in getAllClassDefsFromString"); }

 } //getAllClassDefsFromString

 public static void getClassDefFromString(String sdef, String level, Hashtable cd)
 {
 int dPos,ePos = 0;
 String className;
 String classDef;

   try
   { dPos = sdef.indexOf("{");
     ePos = sdef.indexOf("}");
     // Nothing is stored when "{" or "}" is missing or the braces enclose nothing.
     if(dPos == -1 || ePos -dPos <= 1) return;  //if no class def.

     className = "L"+level;
     classDef = sdef.substring(dPos+1, ePos).trim(); //cut {}
     cd.put(className,classDef);

   } catch( Exception e ) { System.err.println("error in getClassDefFromString"); }

 } //getClassDefFromString

/*****************************************************************************
 * Reads application properties from the parameters of page definition, e.g.
 * level0_style="SPAN.L0   {font-size:12px;position:relative;top:-2px}"
 * and puts these named properties into Hashtable cd.
 * scope: only the span style parameters containing "level" are added
 *****************************************************************************/
 public static void getClassDefsFromProperties(Hashtable props, Hashtable cd)
 {
 Enumeration e;
 String key,value;
 int levelPos;
 String level;

   e = props.keys();
   try
   { while(e.hasMoreElements())
     { key = (String)e.nextElement();
       value = (String)props.get(key);
       levelPos = key.indexOf("level");
       if(levelPos != -1){
         // The character after "level" is the level, e.g. "level3_style" gives "3" and class "L3".
         level=key.substring(levelPos+5,levelPos+6);
           getClassDefFromString(value,level,cd);
       }
     } //while
   } catch( Exception e1 ) { System.err.println("error in getClassDefsFromProperties"); }

 } // getClassDefsFromProperties

/*****************************************************************************
 * Prints the style definitions in Hashtable ht as Netscape 4 LAYER attributes:
 * "position" is dropped, "background-color" becomes "bgcolor",
 * left, top, width and height values are multiplied by 4/3 and given in pt.
 * usage:
 * addToOut("<LAYER "+printLayerDefs4NS(ht)+">");
 *****************************************************************************/
public String printLayerDefs4NS(Hashtable ht)
{ Enumeration e = ht.keys();
  String res = "";
  String key, value;
  double val;

  try
  { while(e.hasMoreElements())
    { key = (String)e.nextElement();
      value = (String)ht.get(key);
      // A null key marks position, which is left out of the output.
      if(key.equalsIgnoreCase("position")) key = null;
      else if(key.equalsIgnoreCase("background-color")) key = "bgcolor";
      else if(key.equalsIgnoreCase("left") || key.equalsIgnoreCase("top") ||
                key.equalsIgnoreCase("width") || key.equalsIgnoreCase("height"))
      { try
        { val = Double.valueOf(value.substring(0,value.length()-2)).doubleValue();
          val = val*4.0/3.0;
          value = dc.format(val);
          value += "pt";
        } catch(Exception e1){System.err.println("Error in printLayerDefs4NS 1.33");}
      }
      if(key != null) res += " "+key+"=\""+value+"\"";
    }
    return res;
  }
  catch(Exception e1){System.err.println("error in printLayerDefs4NS");}
  return "";
}
/****************************************************************************
 * Translates the page DHTML.
 * For IE the tags are copied and the level span classes from the properties
 * are added to the STYLE section.
 * Otherwise (Netscape 4) positioned DIVs are turned into LAYERs, span classes
 * are replaced by inline STYLE attributes and line breaks are removed.
 *****************************************************************************/

public int translateString(Hashtable properties, boolean isIE, boolean ignorePP)
{ Hashtable styleDefs = new Hashtable();
  Hashtable tagDefs = new Hashtable();
  Hashtable classDefs = new Hashtable();
  Stack stack = new Stack();
  String tag;
  String newTag;
  String tagName;
  String styles;
  Integer toLayer;

  if(ignorePP)
  {
    // With ignorePP the body of the first "<STYLE" section (case-sensitive) is removed before any
    // tag is read. The opening tag and everything from "</STYLE" on are kept.
    int styleStart = inBuf.indexOf("<STYLE");
    if(styleStart>=0)
    { styleStart = inBuf.indexOf(">", styleStart);
      if(styleStart>0)
      {
        int styleEnd = inBuf.indexOf("</STYLE", styleStart);
        if(styleEnd>=0)
          inBuf = inBuf.substring(0,styleStart+1) + inBuf.substring(styleEnd);
      }
    }
  }
  do
  { tag = getNextTag();
    if(tag != null)
    { HTMLTranslator.readTagDef(tagDefs, tag);
      if(tagDefs.containsKey("tag"))
      { tagName = (String)tagDefs.get("tag");
      }
      else
      { tagName = "";
      }
      if(isIE) //for IE the level span classes are added to the STYLE section
             {
               try
               { addToOut("<"+tag+">");
                 // Level styles go directly after the opening STYLE tag, ahead of the page's own
                 // rules; only level0 to level5 are used.
                 if(tagName.equalsIgnoreCase("STYLE"))
                 { if((String)properties.get("level0_style") != null)
                      addToOut("\nSPAN.L0 "+(String)properties.get("level0_style"));
                   if((String)properties.get("level1_style") != null)
                      addToOut("\nSPAN.L1 "+(String)properties.get("level1_style"));
                   if((String)properties.get("level2_style") != null)
                      addToOut("\nSPAN.L2 "+(String)properties.get("level2_style"));
                   if((String)properties.get("level3_style") != null)
                      addToOut("\nSPAN.L3 "+(String)properties.get("level3_style"));
                   if((String)properties.get("level4_style") != null)
                      addToOut("\nSPAN.L4 "+(String)properties.get("level4_style"));
                   if((String)properties.get("level5_style") != null)
                      addToOut("\nSPAN.L5 "+(String)properties.get("level5_style"));
                 }
               }
               catch(Exception e){return -1;}
             }
      else
      { try
        { getClassDefsFromProperties(properties, classDefs);
          newTag = tag;
          if(tagName.equalsIgnoreCase("STYLE"))
          { styles = getTextTillNextTag("</STYLE>");
            DHTMLTranslate.getAllClassDefsFromString(styles, classDefs);
            // The STYLE section itself is not copied; its classes are inlined into SPANs instead.
            newTag = "";
          }
          else if(tagName.equalsIgnoreCase("DIV"))
          { styleDefs.clear();
            StringParser.readAllValues((String)tagDefs.get("STYLE"),styleDefs,
                                         ':', (char)0, ';', true);
            // The stack records how each DIV was translated so that its matching /DIV follows
            // suit: 0 keeps both tags, 1 turns them into LAYER and /LAYER, and -1 drops both.
            if(styleDefs.containsKey("MARGIN-LEFT"))
            { stack.push(new Integer(0)); //when DIV contains "MARGIN-LEFT" keep this div unchanged.
            }
            else if(checkLTPosAttr(styleDefs))
            { newTag = "LAYER "+printLayerDefs4NS(styleDefs);
              stack.push(new Integer(1)); //make a LAYER only when has "left" or "top"
            }
            else
            { newTag = "";
              stack.push(new Integer(-1)); //just ignore this div
            }
          }
          else if(tagName.equalsIgnoreCase("/DIV"))
          { toLayer = (Integer)stack.pop();
            if(toLayer.intValue() == 1) newTag = "/LAYER";
            else if(toLayer.intValue() == -1) newTag = "";
          }
          else if(tagName.equalsIgnoreCase("SPAN"))
          { newTag = "SPAN";
            if( !tagDefs.containsKey("CLASS") )
            { Enumeration keys = tagDefs.keys();
              while(keys.hasMoreElements())
              { String name = (String)keys.nextElement();
                String value = (String)tagDefs.get(name);
                if(!name.equals("tag")) newTag+=" " + name + "=\"" + value + "\"";
              }
            }
            else
            { String cs = (String)tagDefs.get("CLASS");
              // A class with no known definition leaves a bare SPAN tag.
              if(classDefs.containsKey(cs))
              { String csdef = (String)classDefs.get(cs);
                newTag+=" STYLE=" + "\"" + csdef + "\"";
              }
            }
          }
          if(!newTag.equals("")) addToOut("<"+newTag+">");
        }
        catch (Exception e) {return -1;}
      }
    }
  } while (tag != null);


// remove line breaks
  if(!isIE)
  { outBuf = StringParser.replaceAllSubStrings(outBuf, "\n ", "");
    outBuf = StringParser.replaceAllSubStrings(outBuf, "\n", "");
  }
  return 0;
}

} // class DHTMLTranslate
