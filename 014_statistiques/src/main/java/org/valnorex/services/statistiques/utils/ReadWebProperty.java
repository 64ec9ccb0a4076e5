/*
 * Reads web-app environment entries from JNDI. The constructor resolves java:comp/env once, and
 * each getter looks a name up there and casts the result to String.
 */
package org.valnorex.services.statistiques.utils;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class ReadWebProperty {
	
    /**
     * Stays null if the constructor's lookup fails, and every getter then throws
     * NullPointerException because only NamingException is caught.
     */
    private Context env = null;
    public ReadWebProperty() {
        try {		
	    Context initCtx = new InitialContext();
	    env = (Context) initCtx.lookup("java:comp/env");
        } catch (NamingException e) {
            e.printStackTrace();
        }
        
    }


    public  String recupererStringValeur(String name) {
        String valeur = null;
	try {
	          valeur = (String) env.lookup(name);
	} catch (NamingException e) {
	    e.printStackTrace();
        }
        return valeur;
    }


    /**
     * A missing entry leaves valeur null, so Integer.parseInt throws NumberFormatException here,
     * and Double.parseDouble below throws NullPointerException.
     */
    public  int recupererIntValeur(String name) {

        String valeur = null;
        try {
            valeur= (String) env.lookup(name);

        } catch (NamingException e) {
            e.printStackTrace();
        }
        return Integer.parseInt(valeur);
    }



    public  double recupererDoubleValeur(String name) {
        String valeur = null;
	try {
	    valeur= (String) env.lookup(name);
	} catch (NamingException e) {
	    e.printStackTrace();
	    }
        
	return Double.parseDouble(valeur);
	}

}
