/*
 * Reads presentation data from a relational database through static helpers. The helpers return
 * Hashtable rows whose keys are the column names in Constants. getPresType, getMimeType,
 * getEventType, getRoleName, getEduType and getEmptyEduTypeHt read static caches that stay null
 * until loadConstantTables (or loadEduTypes for eduType alone) has run. Components form chains
 * through SOURCE_ID: getPathToRoot walks a chain, and getEduObjectsforComponent and
 * getPropertiesForElement apply its rows from the root down, so settings on the nearer component
 * replace those inherited from above. getPresentationFoilIds flattens a presentation into
 * foil-level components. Most failures are printed and swallowed, leaving a null, empty or partial
 * result.
 */
package wisdom.xml.db;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import kti.db.DBConnection;
import kti.db.DBSelect;
import wisdom.xml.constants.Constants;

public class DB {
	
	/**
	 * Caches that map an Integer id to the row Hashtable for that id. loadConstantTables fills all
	 * five, and loadEduTypes refills only eduType.
	 */
	private static Hashtable presType;
	private static Hashtable mimeType;
	private static Hashtable eventType;
	private static Hashtable role;
	private static Hashtable eduType;
	
/**
 * Any exception from close is printed and swallowed, including the NullPointerException that a
 * null conn raises.
 */
public static void closeDBConnection(Connection conn){
try{
conn.close();
}
catch(Exception e){
e.printStackTrace();
}
}	
	
public static Object getAttributeObject(String tableName,
									    String attrName,
	 								    String attrValue){
// The first row whose attrName equals attrValue, NULL columns left out; null if none or on failure.
Hashtable row=null;
try{
Connection connection=DBConnection.getConnection();
// Statements run while holding the lock on the shared connection from DBConnection.getConnection,
// so concurrent callers cannot interleave statements on it.
synchronized(connection){
// Only the value is bound as a parameter; tableName and attrName go into the SQL text as they are.
PreparedStatement ps=connection.prepareStatement(
                        new StringBuffer("SELECT * FROM ").
                        append(tableName).
                        append(" WHERE ").
                        append(attrName).
                        append(" = ?").
                        toString()
                       );
ps.setString(1,attrValue);
try{
ResultSet rs=ps.executeQuery();
ResultSetMetaData meta=rs.getMetaData();
if(rs.next()){
row=new Hashtable();
for(int i=1;i<=meta.getColumnCount();i++){
Object value=rs.getObject(i);
// Hashtable rejects null values, so a NULL column is left out and callers see the key as absent.
if(!rs.wasNull()) row.put(meta.getColumnName(i),value);
}
}
rs.close();
}
finally{
ps.close();
}
}
}
catch(Exception e){
e.printStackTrace();
}
return row;
}

/**
 * Returns null when the key is absent; a value that is not a byte[] throws ClassCastException.
 */
public static byte[] getBytes(String name, Hashtable ht){
 return (byte[])ht.get(name);
}

/**
 * Accepts any java.util.Date, a Timestamp included, and keeps its milliseconds in a new
 * java.sql.Date.
 */
public static java.sql.Date getDate(String name, Hashtable ht){
 java.util.Date dt = (java.util.Date) ht.get(name);
 if(dt==null) return null;
 return new java.sql.Date(dt.getTime());
}

/**
 * Builds the path [id, parent, ..., root] and applies the COMP_EDU rows from the root down.
 * Example: root 1 gives type 2 the list [10], and component 7 gives it [20, 21], so type 2 ends as
 * [20, 21], while a type left empty on 7 keeps the root's list. The per-type lists are then joined
 * into one Vector in Hashtable enumeration order, which is unspecified.
 */
public static Vector getEduObjectsforComponent(int id, 
											   Connection connection){
Vector v= new Vector();
Hashtable types= getEmptyEduTypeHt();
Vector path =new Vector();
path.addElement(new Integer(id));
DB.getPathToRoot(path, id, connection);
// Counts down so that the root is applied first and the component id itself last.
for(int i=path.size();i>0;i--) {
int eid= ((Integer)path.elementAt(i-1)).intValue();
getEduObjectsHashtableForId(types, eid, connection);
}
Enumeration en=types.elements();
while(en.hasMoreElements()){
Vector vfHt=(Vector)en.nextElement();
Enumeration env=vfHt.elements();
while(env.hasMoreElements()) v.addElement(env.nextElement());
}
return v;	
}


/**
 * Groups the EDU_EID values of the COMP_EDU rows for eid by EDU_TYPE_ETID into fresh lists. A
 * failed query leaves v empty, and types is then left unchanged.
 */
public static void getEduObjectsHashtableForId(Hashtable types,
												int eid,
												Connection connection){
Hashtable ltypes = getEmptyEduTypeHt();
Vector v=new Vector();
Vector columns= new Vector();
columns.addElement(Constants.compEduEduEid);
columns.addElement(Constants.compEduEduTypeEtid);
try{
v= DBSelect.someValuesOfManyFieldsFromOneTable(
                                                columns,
                                                " COMP_EDU ",
                                                new StringBuffer(" ").append(
                                                Constants.compEduCompId).
                                                append(" = ").
                                                append(eid).toString(),
                                                connection
                                               );
 }
catch(Exception e){
e.printStackTrace();
}
for(int i=0;i<v.size();i++){
Hashtable ht=(Hashtable)v.elementAt(i);
int etid=getNumber(Constants.compEduEduTypeEtid,ht);
int edueid=getNumber(Constants.compEduEduEid, ht);
// ltypes holds a list only for the ETIDs in the EDU_TYPE cache, so every row's type must be one of
// them.
Vector viHt= (Vector) ltypes.get(new Integer(etid));
viHt.addElement(new Integer(edueid));
}
 Enumeration en=ltypes.keys();
while(en.hasMoreElements()){
Integer in =(Integer)en.nextElement();
Vector vfHt=(Vector)ltypes.get(in);
// non-empty lists replace those inherited from the components further up the path
if(vfHt.size()!=0) types.put(in,vfHt);
}
}

/**
 * Requires the EDU_TYPE cache; for an etid missing from it the row lookup yields null and the next
 * call throws NullPointerException.
 */
public static  String  getEduType(int etid){
  Hashtable ht=(Hashtable)eduType.get(new Integer(etid));
  return (String)ht.get(Constants.eduTypeTypeName);
  }
 
/**
 * Returns the direct children only, the rows whose PARENT_EID equals eid, without recursion. On
 * failure the list is empty.
 */
public static Vector getEidsForEduObject(int eid, Connection connection){
Vector out =new Vector();
Vector col= new Vector();
col.addElement(Constants.eduobjectEid);
try{
Vector v =DBSelect.someValuesOfManyFieldsFromOneTable(
                                                        col,
                                                        " EDUOBJECT ",
                                                        new StringBuffer(" ").
                                                        append(
                                                         Constants.eduobjectParentEid).
                                                         append("=").
                                                         append(eid).toString(),
                                                        connection
                                                  );
for(int i=0;i<v.size();i++){
   Integer in=new Integer(getNumber(Constants.eduobjectEid,(Hashtable)v.elementAt(i)));
   out.addElement(in);
}
return out;
   }
catch(Exception e){
e.printStackTrace();
}
return out;
}

/**
 * Gives every cached ETID its own new empty Vector, so callers can add to one without affecting
 * another; requires eduType to be loaded.
 */
public static Hashtable getEmptyEduTypeHt(){
Hashtable types = new Hashtable();
Enumeration en=eduType.keys();
while(en.hasMoreElements()){
Integer in =(Integer)en.nextElement();
types.put(in,new Vector());
}
return types;
}

public static  String  getEventType(int evtid){
  Hashtable ht=(Hashtable)eventType.get(new Integer(evtid));
  return (String)ht.get(Constants.eventTypeTypeName);
  }


/**
 * Lists the components of presentation id with their element types, in FOIL_NUMBER order.
 */
public static Vector getFoilsForFirstFoil(int id, 
										  Connection conn){
                                          
        Vector results=new Vector();
        // The inner join drops components without an ELEMENT row. On a failure the rows read so
        // far are returned, possibly none; the statement is closed either way.
        String sql = new StringBuffer("SELECT C.ID, E.ELEMENT_TYPE ").
                                                append("FROM COMPONENT C, ELEMENT E WHERE C.ID = E.ID ").
                                                append("AND C.PRESENTATION_ID=").
                                                append(id).
                                                append(" ORDER BY C.FOIL_NUMBER").
                                                toString();
        Statement s=null;
        try{
			s=conn.createStatement();
			ResultSet r =s.executeQuery(sql);
			while(r.next()){
				FoilIdContainer component=new FoilIdContainer();
				component.id=r.getInt(1);
				component.elementType=r.getInt(2);
				results.addElement(component);
			}
			r.close();
            return results;
        }
        catch(Exception e){
        	e.printStackTrace();
        }
        finally{
        	try{ if(s!=null) s.close(); }catch(Exception e){ e.printStackTrace(); }
        }
        
        return results;
		}


public static  String  getMimeType(int mid){
  Hashtable ht=(Hashtable)mimeType.get(new Integer(mid));
  return (String)ht.get(Constants.mimeTypeMimeTypeName);
  }


/**
 * The value must be a String. Example: "12.9" becomes 12, because intValue truncates, and "abc"
 * returns Integer.MIN_VALUE, which callers such as getPathToRoot treat as no value.
 */
public static int getNumber(String name, Hashtable ht){
 BigDecimal bd=null;
 String ts= (String) ht.get(name);
 try{
 bd=new BigDecimal(ts);
 }
 catch(NumberFormatException e){
  return Integer.MIN_VALUE;
 }
 return bd.intValue();
}

/**
 * Appends the SOURCE_ID chain above id, nearest first. It stops when executeSqlInt returns
 * Integer.MIN_VALUE or fails. The chain must end, because a cycle would recurse without bound.
 * For 7→4→1 the caller's [7] becomes [7, 4, 1].
 */
public static void getPathToRoot(Vector path, int id, Connection connection){
int sid=Integer.MIN_VALUE;
try{
sid=DBSelect.executeSqlInt(
                            new StringBuffer("SELECT SOURCE_ID FROM ").
                            append("COMPONENT WHERE ID = ").
                            append(id).
                            toString(),
                           connection
                          );
}
catch(Exception e){
e.printStackTrace();
}
if(sid!=Integer.MIN_VALUE){
path.addElement(new Integer(sid));
getPathToRoot(path,sid,connection);
}
}


// Foils, shadows and annotations are collected directly; any other element is expanded recursively.
public static Vector getPresentationFoilIds(int id, Connection conn){
Vector components=getFoilsForFirstFoil(id,conn);
Vector result=new Vector();
Enumeration e=components.elements();
while(e.hasMoreElements()){
FoilIdContainer component=(FoilIdContainer)e.nextElement();
// Any other code is expanded by treating component.id as a PRESENTATION_ID. Example: if
// presentation 5 holds foil 11 and then script 12, and 12 holds foils 13 and 14, the result is
// [11, 13, 14], because each expansion is spliced in at its place.
if(component.elementType!=Constants.FOIL
   &&
  component.elementType!=Constants.SHADOW
  &&
  component.elementType!=Constants.ANNOTATION
  &&
  component.elementType!=Constants.PRES_SHADOW
  ){
	Vector tmpRes=getPresentationFoilIds(component.id,conn);
	Enumeration te=tmpRes.elements();
	while(te.hasMoreElements())	result.addElement(te.nextElement());
   }
else result.addElement(component);
}
return result;
}

public static  String  getPresType(int tid){
  Hashtable ht=(Hashtable)presType.get(new Integer(tid));
  return (String)ht.get(Constants.presTypeTypeName);
  }


/**
 * Adds the PRID-to-value pairs of element id from both property tables. An entry already present
 * for the same PRID is overwritten, and a table whose query failed (null) is skipped.
 */
public static void getProperites(Hashtable iprids,
								 Hashtable gprids,
								 int id,
								 Connection connection){
Vector vi,vg;
vi=getTable(  "ELEMENT_IMAGE_PROPERTY",
               new StringBuffer(
                                 Constants.elementImagePropertyElementId).
                                 append(" = ").
                                 append(id).
                                 toString(),  
                                 connection
                                    );
if(vi!=null)
for(int i=0;i<vi.size();i++){
Hashtable ht =(Hashtable) vi.elementAt(i);
iprids.put(ht.get(Constants.elementImagePropertyImagePropPrid),
           ht.get(Constants.elementImagePropertyValueIid)
           );
}
vg=getTable(  "ELEMENT_GENERAL_PROPERTY",
               new StringBuffer(
                                 Constants.elementGeneralPropertyElementId).
                                 append(" = ").
                                 append(id).
                                 toString(),  
                                 connection
                                    );
if(vg!=null)
for(int i=0;i<vg.size();i++){
Hashtable ht =(Hashtable) vg.elementAt(i);
gprids.put(ht.get(Constants.elementGeneralPropertyGenPropPrid),
           ht.get(Constants.elementGeneralPropertyValue)
           );
}
}


/**
 * Applies the properties from the root down, so the nearest component wins for each PRID. Example:
 * root 1 sets general PRID 4 to "a" and component 7 sets it to "b", giving 4 → "b". Returns [image
 * properties, general properties].
 */
public static Vector getPropertiesForElement(int pid, Connection connection){
Hashtable iprids=new Hashtable();
Hashtable gprids=new Hashtable();
Vector path =new Vector();
path.addElement(new Integer(pid));
getPathToRoot(path,pid, connection);
for(int i=path.size();i>0;i--){
int id=((Integer)path.elementAt(i-1)).intValue();
getProperites( iprids,gprids,id, connection);
}
Vector htv=new Vector();
htv.addElement(iprids);
htv.addElement(gprids);
return htv;
}

/**
 * Requires the ROLE cache; an unknown rid yields a null row and then a NullPointerException.
 */
public static  String  getRoleName(int rid){
  Hashtable ht=(Hashtable)role.get(new Integer(rid));
  return (String)ht.get(Constants.roleRoleName);
  }


/**
 * Maps an absent key to "", so callers never get null.
 */
public static String getString(String name, Hashtable ht){
 String st = (String)ht.get(name);
 if(st==null) return "";
 return st;
}

/**
 * The value must be a Timestamp; toString gives the JDBC escape form yyyy-mm-dd
 * hh:mm:ss.fffffffff, and an absent key gives "".
 */
public static String getStringDate(String name, Hashtable ht){
 java.sql.Timestamp dt = (java.sql.Timestamp) ht.get(name);
 if(dt==null) return "";
 return dt.toString();
}

/**
 * The value must be a BigDecimal; an absent key gives "".
 */
public static String getStringNumber(String name, Hashtable ht){
 BigDecimal bd = (BigDecimal) ht.get(name);
 if(bd==null) return "";
 return bd.toString();
}

/**
 * The condition is raw SQL appended after WHERE. Returns null on failure, so callers must check,
 * as getProperites does.
 */
public  static Vector getTable( String tableName,
								String condition, 
						        Connection connection){
Vector v =null;
try{
v=DBSelect.executeSql(
                       new StringBuffer(" SELECT * FROM ").
                       append(tableName).
                       append(" WHERE ").
                       append(condition).
                       toString(),
                       connection
                     );
}
catch(Exception e){
	e.printStackTrace();
}
return v;
}

/**
 * Replaces all five caches with empty tables before loading, so a failed query leaves its cache
 * empty rather than stale. Each table has its own try block, so one failure does not stop the
 * others. The " 1=1 " condition selects every row.
 */
public static void loadConstantTables(Connection connection){
Vector col,v;
Hashtable ht;
int i;
Integer in;


presType=new Hashtable();
mimeType=new Hashtable();
eventType=new Hashtable();
role=new Hashtable();
eduType=new Hashtable();

try{
col=new Vector();
col.addElement(Constants.presTypeTid);
col.addElement(Constants.presTypeTypeName);
v=DBSelect.someValuesOfManyFieldsFromOneTable(
                                                col,
                                                " PRES_TYPE ",
                                                " 1=1 ",
                                                connection
                                              );
for(i=0;i<v.size();i++){
ht=(Hashtable)v.elementAt(i);
// The id must come back as a BigDecimal; intValue turns it into the Integer cache key.
in=new Integer(((BigDecimal)ht.get(Constants.presTypeTid)).intValue());
presType.put(in,ht);
}
}
catch(Exception e){
e.printStackTrace();
}
 
 try{
col=new Vector();
col.addElement(Constants.mimeTypeMid);
col.addElement(Constants.mimeTypeMimeTypeName);
v=DBSelect.someValuesOfManyFieldsFromOneTable(
                                                col,
                                                " MIME_TYPE ",
                                                " 1=1 ",
                                                connection
                                                );
for(i=0;i<v.size();i++){
ht=(Hashtable)v.elementAt(i);
in=new Integer(((BigDecimal)ht.get(Constants.mimeTypeMid)).intValue());
mimeType.put(in,ht);
}
}
catch(Exception e){
e.printStackTrace();
}

try{
col=new Vector();
col.addElement(Constants.eventTypeEvtid);
col.addElement(Constants.eventTypeTypeName);
col.addElement(Constants.eventTypeEtComment);
v=DBSelect.someValuesOfManyFieldsFromOneTable(
                                               col,
                                               " EVENT_TYPE ",
                                               " 1=1 ",
                                               connection
                                              );
for(i=0;i<v.size();i++){
ht=(Hashtable)v.elementAt(i);
in=new Integer(((BigDecimal)ht.get(Constants.eventTypeEvtid)).intValue());
eventType.put(in,ht);
}
}
catch(Exception e){
e.printStackTrace();
}

try{
col=new Vector();
col.addElement(Constants.roleRid);
col.addElement(Constants.roleRoleName);
col.addElement(Constants.roleRoleComment);
v=DBSelect.someValuesOfManyFieldsFromOneTable(
                                                col,
                                                " ROLE ",
                                                " 1=1 ",
                                                connection
                                             );
for(i=0;i<v.size();i++){
ht=(Hashtable)v.elementAt(i);
in=new Integer(((BigDecimal)ht.get(Constants.roleRid)).intValue());
role.put(in,ht);
}
}
catch(Exception e){
e.printStackTrace();
}

try{
col=new Vector();
col.addElement(Constants.eduTypeEtid);
col.addElement(Constants.eduTypeTypeName);
v=DBSelect.someValuesOfManyFieldsFromOneTable(
                                                col,
                                                " EDU_TYPE ",
                                                " 1=1 ",
                                                connection
                                             );
for(i=0;i<v.size();i++){
ht=(Hashtable)v.elementAt(i);
in=new Integer(((BigDecimal)ht.get(Constants.eduTypeEtid)).intValue());
eduType.put(in,ht);
}
}
catch(Exception e){
e.printStackTrace();
}
}	

/**
 * Reloads only eduType, in the same way as the last block of loadConstantTables; the other caches
 * stay as they are.
 */
public static void loadEduTypes(Connection connection){
Vector col,v;
Hashtable ht;
int i;
Integer in;


eduType=new Hashtable();

try{
col=new Vector();
col.addElement(Constants.eduTypeEtid);
col.addElement(Constants.eduTypeTypeName);
v=DBSelect.someValuesOfManyFieldsFromOneTable(
                                                col,
                                                " EDU_TYPE ",
                                                " 1=1 ",
                                                connection
                                              );
for(i=0;i<v.size();i++){
ht=(Hashtable)v.elementAt(i);
in=new Integer(((BigDecimal)ht.get(Constants.eduTypeEtid)).intValue());
eduType.put(in,ht);
}
}
catch(Exception e){
e.printStackTrace();
}
}



/**
 * Loads the Oracle driver by class name and connects to the URL in the system property
 * wisdom.db.url, or to a built-in default when it is unset. Returns null on failure.
 */
public static  Connection openDBConnection(){
Connection conn=null;
try{
Class.forName("oracle.jdbc.driver.OracleDriver").newInstance();
conn=DriverManager.getConnection(System.getProperty("wisdom.db.url", "jdbc:oracle:thin:DB_USER/DB_PASSWORD@db-host.example:1521:ORCL"));
}
catch(Exception e){
e.printStackTrace();
}
return conn;
}

/**
 * Connects with the given JDBC URL as it is; returns null on failure.
 */
public static  Connection openDBConnection(String cs){
Connection conn=null;
try{
Class.forName("oracle.jdbc.driver.OracleDriver").newInstance();
conn=DriverManager.getConnection(cs);
}
catch(Exception e){
e.printStackTrace();
}
return conn;
}



/**
 * Works like the no-argument openDBConnection: same driver, same property and default.
 */
public static  Connection openDBConnection__(){
Connection conn=null;
try{                                        

Class.forName("oracle.jdbc.driver.OracleDriver").newInstance();
conn=DriverManager.getConnection(System.getProperty("wisdom.db.url", "jdbc:oracle:thin:DB_USER/DB_PASSWORD@db-host.example:1521:ORCL")); 

}
catch(Exception e){
e.printStackTrace();
}
return conn;
}


}
