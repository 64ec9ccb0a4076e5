package org.valnorex.services.webservices.utils;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Classe fournissant des méthodes de lecture des donnéees contenues dans l'environnement
 * JNDI <tt>java:comp/env</tt> de l'application.
 *
 */
public class ReadWebProperty {

    /**
     * <p> env contient un ensemble de variable d accès aux propriété de l'environnement
      * <tt>java:comp/env</tt></p>
     */
    private Context env = null;


    /**
     * Constructeur par défaut qui permet d'initiliser l'accès aux variables de l'environnement
     * <tt>java:comp/env</tt>
     */
    public ReadWebProperty() {
        // If the JNDI context cannot be obtained the error is only printed and env stays null, so
        // every later lookup throws NullPointerException.
        super();
        try {
            Context initCtx = new InitialContext();
            env = (Context) initCtx.lookup("java:comp/env");
        }
        catch (NamingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null when the name is not bound; a bound value that is not a String throws
     * ClassCastException.
     */
    public String recupererStringValeur(String name) {
        String valeur = null;
        try {
            valeur = (String) env.lookup(name);
        }
        catch (NamingException e) {
            e.printStackTrace();
        }
        return valeur;
    }

    /**
     * A missing name leaves valeur null and parseInt throws NumberFormatException rather than
     * returning a default.
     */
    public int recupererIntValeur(String name) {
        String valeur = null;
        try {
            valeur = (String) env.lookup(name);
        }
        catch (NamingException e) {
            e.printStackTrace();
        }
        return Integer.parseInt(valeur);
    }

    /**
     * Obtenir la valeur d'un double à partir de l'environnement.
     * @param name clé utilisée dans l'environnement
     * @return valeur associée à la clé
     */
    public double recupererDoubleValeur(String name) {
        String valeur = null;
        try {
            valeur = (String) env.lookup(name);
        }
        catch (NamingException e) {
            e.printStackTrace();
        }
        // Likewise a missing name makes parseDouble throw NullPointerException.
        return Double.parseDouble(valeur);
    }


}
