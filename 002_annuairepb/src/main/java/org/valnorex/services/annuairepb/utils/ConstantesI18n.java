/*
 * Holds message keys as string constants, grouped by dotted prefix: search criteria, errors, user
 * profiles, function titles and a preferences notice.
 */
package org.valnorex.services.annuairepb.utils;

/**
 * Contient les clés des messages i18n.
 */
public class ConstantesI18n {

    /**
     * The two criteria keys differ only in their last segment, toutes versus tous.
     */
    public static final String ANNUAIRE_CRITERE_TOUTES = "annuaire.critere.toutes";
    public static final String ANNUAIRE_CRITERE_TOUS = "annuaire.critere.tous";
    /**
     * Key for the error raised when a search reaches its result limit.
     */
    public static final String ANNUAIRE_ERREUR_LIMITE_RESULTATS = "annuaire.erreur.limite.resultats";
    
    /**
     * One profile key for each of five profiles: eleve, enseignant, parent, personnel and invite.
     */
    public static final String ANNUAIRE_PROFIL_ELEVE = "annuaire.profil.eleve";
    public static final String ANNUAIRE_PROFIL_ENSEIGNANT = "annuaire.profil.enseignant";
    public static final String ANNUAIRE_PROFIL_PARENT = "annuaire.profil.parent";
    public static final String ANNUAIRE_PROFIL_PERSONNEL = "annuaire.profil.personnel";
    public static final String ANNUAIRE_PROFIL_INVITE = "annuaire.profil.invite";
    
    /**
     * Covers the same five profiles as the profile keys, but parent and personnel are listed in
     * the opposite order.
     */
    public static final String ANNUAIRE_TITRE_FONCTION_ELEVE = "annuaire.titre.fonction.eleve";
    public static final String ANNUAIRE_TITRE_FONCTION_ENSEIGNANT = "annuaire.titre.fonction.enseignant";
    public static final String ANNUAIRE_TITRE_FONCTION_PERSONNEL = "annuaire.titre.fonction.personnel";
    public static final String ANNUAIRE_TITRE_FONCTION_PARENT = "annuaire.titre.fonction.parent";
    public static final String ANNUAIRE_TITRE_FONCTION_INVITE = "annuaire.titre.fonction.invite";
    /**
     * Key for the notice shown once preferences have been saved.
     */
    public static final String ANNUAIRE_PREFERENCES_ENREGISTREES = "annuaire.preferences.enregistrees";

}
