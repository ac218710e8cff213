/*
 * Offers static helpers that format a date, read the database server's current date with a
 * local-clock fallback, and double single quotes. Instance helpers add or remove backslash escapes
 * and undo the doubling.
 */
package kti.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helper methods for dates and for quoting strings used in SQL.
 */
public class DBUtil {
	
public static String dateToString(Date d){
	// Formats as a two-digit month, two-digit day and four-digit year separated by dots. A new
	// formatter is built on each call, so no SimpleDateFormat is shared between threads.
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
	    try {
	      ResultSet rs = stmt.executeQuery(sql);
	      // The result of next is not checked, so with no row getDate throws SQLException and the
	      // fallback below applies.
	      rs.next();
	      theDate = rs.getDate(1);
	      rs.close();
	    } finally {
	      stmt.close();
	    }
	  }
	}
	//  IF there is an error with the database or connectivity default the date to the system date
    catch(Exception e) {
		// Any exception falls back to the JVM's clock, and only SQLExceptions are passed to
		// DBLog.addError.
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
	// null becomes an empty string, and for example O'Neil becomes O''Neil.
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
 * Puts a backslash before every single quote.
 * @return java.lang.String
 * @param in java.lang.String
 */
public String slash(String in){
	// For example, it's becomes it\'s, and a null input throws NullPointerException.
	return in.replace("'","\\'");
}
/**
 * Turns every doubled single quote back into one, the reverse of prime.
 * @return java.lang.String
 * @param in java.lang.String
 */
public String unprime(String in) {
	return in.replace("''","'");
}
/**
 * Turns every backslash-quote back into a single quote, the reverse of slash.
 * @return java.lang.String
 * @param in java.lang.String
 */
public String unslash(String in){
	return in.replace("\\'","'");
}
}
