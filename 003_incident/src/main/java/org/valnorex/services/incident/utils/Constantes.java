/*
 * String constants for incident requests: requester profile ids with their labels, priority ids
 * and labels, a request type, a success message key, and fixed texts for service choice and
 * summaries.
 */
package org.valnorex.services.incident.utils;

public class Constantes {
  /**
   * Each profile pairs a label with a string id from "1" to "5"; because the ids are strings, they
   * match only by string equality, for example PROFIL_ENSEIGNANT_DEMANDEUR_ID is "1".
   */
  public static final String PROFIL_ELEVE_DEMANDEUR_LIBELLE = "El\ufffdve";
  public static final String PROFIL_ELEVE_DEMANDEUR_ID = "5";
  public static final String PROFIL_ENSEIGNANT_DEMANDEUR_LIBELLE = "Enseignant";
  public static final String PROFIL_ENSEIGNANT_DEMANDEUR_ID = "1";
  public static final String PROFIL_PERSONNEL_NON_ENSEIGANT_DEMANDEUR_LIBELLE = "Personel d'\ufffdtablissement";
  public static final String PROFIL_PERSONNEL_NON_ENSEIGANT_DEMANDEUR_ID = "2";
  public static final String PROFIL_PERSONNE_REL_ELEVE_DEMANDEUR_LIBELLE = "Parent";
  public static final String PROFIL_PERSONNE_REL_ELEVE_DEMANDEUR_ID = "3";
  public static final String PROFIL_AUTRE_DEMANDEUR_LIBELLE = "Autre";
  public static final String PROFIL_AUTRE_DEMANDEUR_ID = "4";
  public static final String GESTION_INCIDENT_SUCCES = "gestionIncidents.succes";
  public static final String PRIORITE_NORMAL_ID = "1";
  public static final String PRIORITE_NORMAL_LIBELLE = "Normale";
  public static final String PRIORITE_URGENT_ID = "2";
  public static final String PRIORITE_URGENT_LIBELLE = "Urgente";
  public static final String TYPE_DEMANDE_UTILISATEUR_ID = "7";
  public static final String TYPE_DEMANDE_UTILISATEUR_LIBELLE = "Utilsateur";
  public static final String CHOIX_SERVICE_LIBELLE = "S\ufffdl\ufffdctionnez un service";
  /**
   * The trailing space here and the leading space in RESUME_MESSAGE_FIN let a service label go
   * between them: RESUME_MESSAGE_DEBUT + "X" + RESUME_MESSAGE_FIN gives "Demande concernant le
   * service X remontée par un utilisateur".
   */
  public static final String RESUME_MESSAGE_DEBUT = "Demande concernant le service ";
  public static final String RESUME_MESSAGE_FIN = " remontée par un utilisateur";
}
