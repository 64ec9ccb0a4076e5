package org.valnorex.services.viescolaire.utils;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Cette classe gère le lecture et la récupération des paramètres déclarés en web properti
 * pour permette le déploiement de l'application web.
 */
public class ReadWebProperty {

    private Context env = null;

    public ReadWebProperty ()
    {
        try
        {
            // If the lookup fails, env stays null and every later read throws
            // NullPointerException.
            env  =  ( Context ) new InitialContext ().lookup ( "java:comp/env" );
        }
        catch (NamingException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Récupère la valeur correspondant a la clef recherchée
     * Rend la valeur de l'entrée de l'environnement JNDI
     * @param name de type String Nom de la clef recherchée
     * @return String
     */
    public String recupererStringValeur(String name){
        String valeur = null;
        try {
            valeur = (String)env.lookup(name);
        } catch (NamingException e) {
            e.printStackTrace();
        }
        return valeur;
    }

    /**
     * Récupère la valeur correspondant a la clef recherchée
     * Rend la valeur de l'entrée de l'environnement JNDI
     * @param name de type String Nom de la clef recherchée
     * @return int
     */
    public int recupererIntValeur(String name) {
        String valeur = null;
        try {
            valeur = (String)env.lookup(name);
        } catch (NamingException e) {
            e.printStackTrace();
        }
        // A missing entry gives a null string here, and parseInt then throws
        // NumberFormatException.
        return Integer.parseInt(valeur);
    }

    /**
     * Récupère la valeur correspondant a la clef recherchée
     * Rend la valeur de l'entrée de l'environnement JNDI
     * @param name de type String Nom de la clef recherchée
     * @return double
     */
    public double recupererDoubleValeur(String name) {
        String valeur = null;
        try {
            valeur = (String)env.lookup(name);
        } catch (NamingException e) {
            e.printStackTrace();
        }
        // Double.parseDouble throws NullPointerException for a missing entry.
        return Double.parseDouble(valeur);
    }
}
