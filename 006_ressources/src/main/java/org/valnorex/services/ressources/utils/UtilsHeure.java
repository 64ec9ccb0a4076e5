/*
 * Static helpers for times written with an 'h' between hours and minutes, such as "9h30": supprH
 * drops the first 'h', giving "930", while getHeure and getMinute split on 'h' to read 9 and 30.
 */
package org.valnorex.services.ressources.utils;

public final class UtilsHeure {

	 private UtilsHeure(){ /*classe utilitaire*/ }

	 public static String supprH(String heureStr){
		 
		 StringBuffer newHeureStr = new StringBuffer();
		 newHeureStr.append(heureStr.substring(0,heureStr.indexOf('h')));
		 newHeureStr.append(heureStr.substring(heureStr.indexOf('h')+1, heureStr.length()));
		 
		 return newHeureStr.toString();
	 }
	 
	 public static int getHeure(String heureStr){
		 
		 int heure=0;
		 
		 String[] heureMin = heureStr.split("h");
		 
		 heure=Integer.valueOf(heureMin[0]);
		 
		 return heure;
	 }
	 
	 public static int getMinute(String heureStr){
		 
		 int minute=0;
		 
		 String[] heureMin = heureStr.split("h");
		 
		 // For "9h" the split yields one element, so index 1 throws.
		 minute=Integer.valueOf(heureMin[1]);
		 
		 return minute;
	 }
}
