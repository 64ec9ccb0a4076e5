/*
 * Reads named string entries from the JNDI environment context java:comp/env and returns them as a
 * String, int or double. The constructor looks the context up once into env, which every read
 * method then shares; on failure env stays null.
 */
package org.valnorex.services.ressources.utils;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Cette classe permet de lire les informations passées via le fichier web.xml
 * 
 *
 */
public class ReadWebProperty {
	
	private Context env = null;

	public ReadWebProperty(){
		// obtain our environment naming context
		try {
			env = (Context) (new InitialContext()).lookup("java:comp/env");
		} catch (NamingException e) {
			e.printStackTrace();
		}
		 
	}
	 

    public String recupererStringValeur(String name){
    	String valeur = null;
        try {
			// If the lookup fails, its stack trace is printed and null is returned.
			valeur = (String) env.lookup(name);
		} catch (NamingException e) {
			e.printStackTrace();
		}

		return valeur;
    }
    
    public int recupererIntValeur(String name){
    	String valeur = null;
        try {
			valeur = (String) env.lookup(name);
		} catch (NamingException e) {
			e.printStackTrace();
		}

		// A failed lookup leaves valeur null, so the parse throws instead of giving a default.
		return Integer.parseInt(valeur);
    }
    
    public double recupererDoubleValeur(String name){
    	String valeur = null;
        try {
			valeur = (String) env.lookup(name);
		} catch (NamingException e) {
			e.printStackTrace();
		}

		return Double.parseDouble(valeur);
    }
}
