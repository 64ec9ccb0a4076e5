package org.valnorex.services.webconf.utils;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

	public class ReadWebProperty {
	
		private Context env=null;

		/**
		 * Constructeur de la classe
		 */
		public ReadWebProperty(){
			try {
			Context ctx = new InitialContext();
			// If the lookup fails, env stays null and every later recuperer call throws
			// NullPointerException.
			env =(javax.naming.Context) ctx.lookup("java:comp/env");
			} catch (NamingException e) {
				e.printStackTrace();
			}
			
		}
		
		/**
		 * Interroge l'arbre JNDI pour recuperer la valeur du parametre d'environnement
		 * d'une application WEB
		 * @param name
		 * @return resultat de type String de la valeur du parametre
		 */
		public String recupererStringValeur(String name){
			String valeur=null;
			try {
				// A missing name prints its trace and returns null; a value that is not a String
				// throws ClassCastException.
				valeur=(String)env.lookup(name);
			} catch (NamingException e) {
				e.printStackTrace();
			}
			return valeur;			
		}
		
		/**
		 * Interroge l'arbre JNDI pour recuperer la valeur du parametre d'environnement
		 * d'une application WEB
		 * @param name
		 * @return resultat de type int de la valeur du parametre
		 */		
		public int recupererIntValeur(String name){
			String valeur=null;
			try {
				valeur=(String)env.lookup(name);
			} catch (NamingException e) {
				e.printStackTrace();
			}
			// A missing entry gives null, so parseInt throws NumberFormatException instead of
			// returning a default.
			return Integer.parseInt(valeur);			
		}
		
		/**
		 * Interroge l'arbre JNDI pour recuperer la valeur du parametre d'environnement
		 * d'une application WEB
		 * @param name
		 * @return resultat de type double de la valeur du parametre
		 */				
		public double recupererDoubleValeur(String name){
			String valeur=null;
			try {
				valeur=(String)env.lookup(name);
			} catch (NamingException e) {
				e.printStackTrace();
			}
			// A missing entry gives null, so parseDouble throws NullPointerException.
			return Double.parseDouble(valeur);			
		}
}
