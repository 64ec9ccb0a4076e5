package org.valnorex.services.webcarnetadresses.utils;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 *
 *          Permet de lire des valeurs dans le fichier web.xml de manière simplifiée
 **/
public class ReadWebProperty {

  /**
   * Stays null if the JNDI lookup fails in the constructor; every lookup then throws
   * NullPointerException.
   */
  private Context env = null;

  public ReadWebProperty() {
    try {
      // Resolves the web.xml env-entry namespace once per instance.
      Context initCtx = new InitialContext();
      env = (Context) initCtx.lookup("java:comp/env");

    } catch (NamingException e) {
      e.printStackTrace();
    }
  }

  /**
   * @param name varibale Ã  aller chercher dans le web.xml
   * @return la valuer string associÃ©e Ã  la variavble naming
   *         web.xml de l'application web
   */
  public String recupererStringValeur(String name) {
    String valeur = null;
    try {
      // Throws ClassCastException if the entry is not declared as a String.
      valeur = (String) env.lookup(name);
    } catch (NamingException e) {
      e.printStackTrace();
    }
    // Null when the entry is missing, since the NamingException is only printed.
    return valeur;
  }

  /**
   * @param name variable à aller cherche dans le web.xml
   * @return la valeur int associée à la variable naming
   *         web.xml de l'application web
   */
  public int recupererIntValeur(String name) {
    String valeur = null;
    try {
      valeur = (String) env.lookup(name);
    } catch (NamingException e) {
      e.printStackTrace();
    }
    // A missing entry passes null, and Integer.parseInt throws NumberFormatException.
    return Integer.parseInt(valeur);
  }

  /**
   * @param name varibale a aller chercher dans le web.xml
   * @return la valeur double associee a la valaible naming
   *         web.xml de l'application web
   */
  public double recupererDoubleValeur(String name) {
    String valeur = null;
    try {
      valeur = (String) env.lookup(name);
    } catch (NamingException e) {
      e.printStackTrace();
    }
    // A missing entry passes null, and Double.parseDouble throws NullPointerException.
    return Double.parseDouble(valeur);
  }
}
