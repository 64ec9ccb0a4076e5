/*
 * Reads application settings from the JNDI environment context "java:comp/env", where web.xml env
 * entries are exposed. The constructor looks that context up once, and each getter then looks up
 * one name in it.
 */
package org.valnorex.services.webboticely.utils;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * ReadWebProperty<br>
 *
 * classe permettant de lire les property de l'application dans le dossier web.xml
 *
 */
public class ReadWebProperty {

  private Context env = null;

  public ReadWebProperty() {

    try {

      // Contexte de l'application
      Context initCtx = new InitialContext();
      env = (Context) initCtx.lookup("java:comp/env");

    } catch (NamingException e) {
      e.printStackTrace();
    }

  }

  public String recupererStringValeur(String name) {
    String valeur = null;
    try {

      // A NamingException, e.g. for an unknown name, is printed and null is returned. An entry
      // that is not a String throws ClassCastException.
      valeur = (String) env.lookup(name);

    } catch (NamingException e) {
      e.printStackTrace();
    }
    return valeur;
  }

  public int recupererIntValeur(String name) {
    String valeur = null;
    try {

      valeur = (String) env.lookup(name);

    } catch (NamingException e) {
      e.printStackTrace();
    }
    // A missing name reaches parseInt(null) and throws NumberFormatException, while "15" gives 15.
    return Integer.parseInt(valeur);
  }

  public double recupererDoubleValeur(String name) {
    String valeur = null;
    try {

      valeur = (String) env.lookup(name);

    } catch (NamingException e) {
      e.printStackTrace();
    }
    return Double.parseDouble(valeur);
  }

}
