/*
 * Reads entries from the JNDI environment context java:comp/env and returns them as strings, ints
 * or doubles.
 */
package org.valnorex.services.servicesext.utils;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class ReadWebProperty {
  private Context env = null;

  public ReadWebProperty()
    {
      try
		{
		  // If this lookup fails, the error is only printed and env stays null, so every later
		  // read throws NullPointerException.
		  env = (Context)new InitialContext().lookup("java:comp/env");
		}
      catch(NamingException e)
		{
		  e.printStackTrace();
		}
    }
  
  public String recupererStringValeur(String name)
    {
      String valeur = null;
      
      try
		{
		  valeur = (String)env.lookup(name);
		}
      catch(NamingException e)
		{
		  e.printStackTrace();
		}
      return valeur;
    }

  public int recupererIntValeur(String name)
    {
      String valeur = null;
      
      try
		{
		  valeur = (String)env.lookup(name);
		}
      catch(NamingException e)
		{
		  e.printStackTrace();
		}
      // A missing entry leaves valeur null, so parseInt throws NumberFormatException; parseDouble
      // below throws NullPointerException instead.
      return Integer.parseInt(valeur);
    }

  public double recupererDoubleValeur(String name)
    {
    
      String valeur = null;
      
      try
		{
		  valeur = (String)env.lookup(name);
		}
      catch(NamingException e)
		{
		  e.printStackTrace();
		}
      return Double.parseDouble(valeur);
    }
}
