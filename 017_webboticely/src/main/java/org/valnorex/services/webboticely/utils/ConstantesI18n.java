/*
 * Holds message keys for internationalised text, grouped as error messages, confirmation labels,
 * breadcrumb labels, the options menu and the empty-content message. The values are lookup keys,
 * not the text shown, and each must match an entry in the message source exactly or no text is
 * found. The class is final and its constructor private, so it is only used statically.
 */
package org.valnorex.services.webboticely.utils;

/**
 * Constantes pour les clé d'internationalisation.
 *
 *
 */
public final class ConstantesI18n {

  /**
   * Constructeur prive.
   */
  private ConstantesI18n(){
  }

  // -----------------------------------------------------------------------------
  // Message d'erreur
  // -----------------------------------------------------------------------------
  public static final String ERREUR_TITRE_VIDE = "message.erreur.titre.vide";
  /**
   * Error keys share the "message.erreur." prefix. The description has two keys, one for an empty
   * value and one for its length.
   */
  public static final String ERREUR_DESCRIPTION_VIDE = "message.erreur.description.vide";
  public static final String ERREUR_DESCRIPTION_LONGUEUR = "message.erreur.description.longueur";
  public static final String ERREUR_RECHERCHE_VIDE = "message.erreur.recherche.vide";

  // -----------------------------------------------------------------------------
  // Libellé de validation
  // -----------------------------------------------------------------------------
  public static final String MODIFICATION_ENREGISTREMENT = "boticely.modification.enregistrement";
  /**
   * Unlike most of its neighbours, this key has no "boticely." prefix, so it is looked up as
   * "page.creation.enregistrement" exactly.
   */
  public static final String PAGE_CREATION_ENREGISTREMENT = "page.creation.enregistrement";
  /**
   * The two menu position keys differ only in their last segment, "gauche" (left) and "haut"
   * (top).
   */
  public static final String POSITION_MENU_GAUCHE = "boticely.form.position_menu.gauche";
  public static final String POSITION_MENU_HAUT = "boticely.form.position_menu.haut";
  public static final String LIBELLE_ONGLET_DROITS_CONTENU = "boticely.site.contenu";
  public static final String BOTICELY_PAGE_TITRE_DEFAUT = "boticely.page.titre.defaut";

  // -----------------------------------------------------------------------------
  // Libelle pour le fil d'Ariane
  // -----------------------------------------------------------------------------
  public static final String FIL_ARIANE_MODIFICATION_SITE = "fil.ariane.modification.site";
  public static final String FIL_ARIANE_MODIFICATION_PAGE = "fil.ariane.modification.page";
  
  // -----------------------------------------------------------------------------
  // Libelle pour le menu options
  // -----------------------------------------------------------------------------
  public static final String LIBELLE_CE_SITE = "boticely.site.ceSite";
  
  // -----------------------------------------------------------------------------
  // Libelle pour le contenu vide
  // -----------------------------------------------------------------------------
  public static final String PAGE_INEXISTANTE = "boticely.page.inexistante";


}
