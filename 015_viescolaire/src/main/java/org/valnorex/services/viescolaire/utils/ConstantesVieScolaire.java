/*
 * Gathers fixed codes, URL suffixes and a profile-to-suffix table for the vie scolaire module. The
 * table is filled once, by a static block, when the class is first initialised.
 */
package org.valnorex.services.viescolaire.utils;

import java.util.HashMap;

/**
 * Constantes utilitaires pour le projet de Vie Scolaire
 */
public final class ConstantesVieScolaire
{
    public static final String FONCTION_AUTORISE_NOTE_ABSENCE = "FONCTION_AUTORISE_NOTE_ABSENCE";
    public static final String FONCTION_AUTORISE_NOTE_ABSENCE_TOUTES = "TOUTES";
    /*
      * Des constantes du projet
     */
    public static final String CODE_ELIOT_NOTES = "elt";
    public static final String CODE_ELIOT_ABSENCES = "abs";
    public static final String CODE_PRONOTE_2009 = "pn";
    public static final String CODE_PRONOTE_2010 = "pn2010";
    public static final String CODE_OMT = "omt";
    public static final String SUFFIXE_ELEVE = "eleve.html";
    public static final String SUFFIXE_PARENT = "parent.html";
    public static final String SUFFIXE_ENSEIGNANT = "professeur.html";
    public static final String SUFFIXE_PERSONNEL = "entreprise.html";
    public static final String SUFFIXE_AUTRE = "viescolaire.html";
    /**
     * Starts with an ampersand, so it can only be appended to a URL that already has a query
     * string.
     */
    public static final String PARAM_REINIT_OMT = "&mode=raz";
    public static final String MODE_REINIT_OMT = "omtRAZ";

    /**
     * Ne peut pas être instanciée
     */
    private ConstantesVieScolaire()
    {
    }

    /**
     * Correspondance entre les profils du socle et les suffixes des urls
     */
    public static final HashMap<String, String> MAPPING_SUFFIXE_PN_PROFIL = new HashMap<String, String>();

    /**
     * Runs once at class initialisation; the map stays public and mutable afterwards, and any
     * profile not put here returns null from get.
     */
    static
    {
        MAPPING_SUFFIXE_PN_PROFIL.put("ELEVE", SUFFIXE_ELEVE);
        MAPPING_SUFFIXE_PN_PROFIL.put("ENSEIGNANT", SUFFIXE_ENSEIGNANT);
        MAPPING_SUFFIXE_PN_PROFIL.put("INVITE", SUFFIXE_AUTRE);
        MAPPING_SUFFIXE_PN_PROFIL.put("PERSONNE_REL_ELEVE", SUFFIXE_PARENT);
        // This profile and the next both map to entreprise.html, so the table is not one-to-one.
        MAPPING_SUFFIXE_PN_PROFIL.put("PERSONNEL_NON_ENSEIGNANT", SUFFIXE_PERSONNEL);
        MAPPING_SUFFIXE_PN_PROFIL.put("UTILISATEUR_ADMINISTRATEUR", SUFFIXE_PERSONNEL);
    }

}
