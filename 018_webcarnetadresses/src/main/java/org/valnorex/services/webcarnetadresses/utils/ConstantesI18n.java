/*
 * Lists message keys for validation errors, save confirmations, contact imports and breadcrumb
 * labels. Some constants share one value: CREATION_ENREGISTREMENT equals
 * CONTACT_CREATION_ENREGISTREMENT, and MODIFICATION_ENREGISTREMENT equals
 * DEPLACEMENT_ENREGISTREMENT, so each pair shows the same text.
 */
package org.valnorex.services.webcarnetadresses.utils;

/**
 * Constantes Clefs i18n
 */
public final class ConstantesI18n {

  /**
   * Private, so the class only serves as a holder of static keys.
   */
  private ConstantesI18n() {
  }

  /**
   * Validation dto
   */
  public static final String ERREUR_NOM_VIDE = "message.erreur.nom.vide";

  public static final String ERREUR_TYPE_MIME_FICHIER = "message.erreur.type.fichier";
  public static final String ERREUR_PRENOM_VIDE = "message.erreur.prenom.vide";
  public static final String ERREUR_ADRESSE_VIDE = "message.erreur.adresse.vide";
  public static final String ERREUR_DESCRIPTION_LONGUEUR = "message.erreur.description.longueur";
  public static final String ERREUR_LIBELLE_VIDE = "message.erreur.libelle.vide";
  public static final String ERREUR_RECHERCHE_VIDE = "message.erreur.recherche.vide";

  public static final String MODIFICATION_ENREGISTREMENT = "carnet-adresses.modification.enregistrement";
  public static final String CREATION_ENREGISTREMENT = "carnet-adresses.creation.enregistrement";

  public static final String IMPORT_CONTACT = "carnet-adresses.import.contact";
  public static final String IMPORT_CONTACT_VIDE = "carnet-adresses.import.contact.vide";
  public static final String CONTACT_CREATION_ENREGISTREMENT = "carnet-adresses.creation.enregistrement";

  public final static String FIL_ARIANE_CREATION_CONTACT = "fil.ariane.creation.contact";
  public final static String FIL_ARIANE_MODIFICATION_CONTACT = "fil.ariane.modification.contact";

  /**
   * Same values as the matching constants in ConstantesCarnetAdresses, so either class gives the
   * same confirmation message.
   */
  public final static String LISTE_DIFF_CONFIRMATION_CREATION = "carnet-adresses.listeDiffusion.creation.confirmation";
  public final static String LISTE_DIFF_CONFIRMATION_MODIF = "carnet-adresses.listeDiffusion.modification.confirmation";
  public final static String CONTACT_CONFIRMATION_IMPORT = "carnet-adresses.contact.import.confirmation";

  /**
   * Reuses the modification key, so a move is confirmed with the same text as an edit.
   */
  public static final String DEPLACEMENT_ENREGISTREMENT = "carnet-adresses.modification.enregistrement";
}
