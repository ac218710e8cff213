package kti.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Helper methods for dates and for quoting strings used in SQL.
 */
public class DBUtil {
	
public static String dateToString(Date d){
	return new SimpleDateFormat("MM.dd.yyyy").format(d);
}

/**
 * Returns the current date of the database server.
 */
public static java.sql.Date getCurrentDate() {
	java.sql.Date theDate = null;
	String sql = "SELECT SYSDATE FROM DUAL";
	try {
	  Connection connection = DBConnection.getConnection();
	  synchronized(connection) {
	    Statement stmt = connection.createStatement();
	    ResultSet rs = stmt.executeQuery(sql);
		rs.next();
		theDate = rs.getDate(1);
	    rs.close();
	    stmt.close();
	  }
	}
	//  IF there is an error with the database or connectivity default the date to the system date
    catch(Exception e) {
		if(e instanceof SQLException)DBLog.addError((SQLException)e);
		theDate = new java.sql.Date(System.currentTimeMillis());
	}		
	return theDate;
}
/**
 * Doubles every single quote.
 * @return java.lang.String
 * @param str java.lang.String
 */
public static String prime(String str){
	String temp="";
	if(str==null){return "";}
	if(str.equals(""))return str;
	for(int i=0;i<str.length();i++){
		if(str.charAt(i)=='\''){
			temp+="''";
		}else{
			temp+=str.charAt(i);
		}
	}
	return temp;
}
/**
 * @return java.lang.String
 * @param in java.lang.String
 */
public String slash(String in){
	StringTokenizer st;
	st=new StringTokenizer(in,"'");
	String tmp=new String();
	while(st.hasMoreTokens()){
		tmp+=st.nextToken()+"\\'";
	}
	return tmp.substring(0,tmp.length()-2);
}
/**
 * @return java.lang.String
 * @param in java.lang.String
 */
public String unprime(String in) {
	StringTokenizer st = new StringTokenizer(in,"''");
	String tmp = new String();
	
	while (st.hasMoreTokens()) {
		tmp += st.nextToken()+"'";
	}
	return tmp.substring(0,tmp.length()-1);
}
/**
 * @return java.lang.String
 * @param in java.lang.String
 */
public String unslash(String in){
	StringTokenizer st;
	st=new StringTokenizer(in,"\\'");
	String tmp=new String();
	while(st.hasMoreTokens()){
		tmp+=st.nextToken()+"'";
	}
	return tmp.substring(0,tmp.length()-1);
}
}
