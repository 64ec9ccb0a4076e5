package org.valnorex.services.incident.utils;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 *  Permet de récupérer d'une propriété d'un descripteur de déploiement 
 *  en définissant son type : String , integer, double
 */
public class ReadWebProperty {
  /**
   * Stays null if the java:comp/env lookup fails, and later lookups then throw a
   * NullPointerException.
   */
  private Context env = null;

  public ReadWebProperty() {
  try {

    Context initContext;

    initContext = new InitialContext();

    env = (Context) initContext.lookup("java:comp/env");

  } catch (NamingException e) {
    e.printStackTrace();
  }

}
  
  //Retourne la valeur d'une propriété String du descripteur correspondante à un nom donné
  public String recupererStringValeur( String name) {
    String valeur = null; 
        try {
          // Returns null when the entry is missing, since the NamingException is only printed.
          valeur = (String) env.lookup(name);
        }catch (NamingException e) {
          e.printStackTrace();
      
       }
    return valeur;
  }
  //Retourne la valeur d'une propriété Integer du descripteur correspondante à un nom donné
  public int recupererIntValeur( String name) {
    String valeur = null; 
        try {
          valeur = (String) env.lookup(name);
        }catch (NamingException e) {
          e.printStackTrace();
      
       }
    // A missing entry gives null, and parseInt then throws NumberFormatException.
    return Integer.parseInt(valeur) ;
  }
  
  //Retourne la valeur d'une propriété Double du descripteur correspondante à un nom donné
  public double recupererDoubleValeur( String name) {
    String valeur = null; 
        try {
          valeur = (String) env.lookup(name);
        }catch (NamingException e) {
          e.printStackTrace();
      
       }
    // A missing entry gives null, and parseDouble then throws an exception.
    return Double.parseDouble(valeur) ;
  }
}
