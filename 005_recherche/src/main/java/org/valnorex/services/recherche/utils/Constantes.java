package org.valnorex.services.recherche.utils;

/**
 * Constantes pour la recherche
 * <p/>
 */
public final class Constantes  {

  /**
   * Constante liant les valeurs
   */
  public static final String RECHERCHERTOUS = "1";

  /**
   * Paired with RECHERCHERTOUS: "1" asks that every term match and "0" that any term match.
   */
  public static final String RECHERCHERNIMPORTE = "0";

  /**
   * Format des dates
   */
  public static final String FORMAT_DATE = "dd/MM/yyyy";

  /**
   * Paramètre du surlignage
   */
  public static final String SOLR_SURLIGNAGE = "SOLR_SURLIGNAGE";

  /**
   * Paramètre du nombre d'éléments maximums résultants de la recherche
   */
  public static final String NB_ELEMENTS_MAXIMUM = "NB_ELEMENTS_MAXIMUM";

  /**
   * style CSS du surlignage.
   */
  public static final String SOLR_SURLIGNAGE_STYLE = "SOLR_SURLIGNAGE_STYLE";

  /**
   * URL permettant d'accéder à un objet "Blog"
   */
  public static final String REDIRECTION_BLOG = "REDIRECTION_BLOG";

  /**
   * URL permettant d'accéder à un objet "Billet"
   */
  public static final String REDIRECTION_BILLET = "REDIRECTION_BILLET";

  /**
   * URL permettant d'accéder à un objet "Actualité"
   */
  public static final String REDIRECTION_ACTU = "REDIRECTION_ACTU";

  /**
   * URL permettant d'accéder à un objet "Cahier de texte"
   */
  public static final String REDIRECTION_CAHIER_DE_TEXTE = "REDIRECTION_CAHIER_DE_TEXTE";

  /**
   * URL permettant d'accéder à une "Activité"
   */
  public static final String REDIRECTION_ACTIVITE = "REDIRECTION_ACTIVITE";

  /**
   * URL permettant d'accéder au détail "Messagerie"
   */
  public static final String REDIRECTION_MESSAGERIE = "REDIRECTION_MESSAGERIE";

  /**
   * URL permettant d'accéder à un objet "Forum"
   */
  public static final String REDIRECTION_FORUM = "REDIRECTION_FORUM";

  /**
   * URL permettant d'accéder à un objet "Ressource Catalogue"
   */
  public static final String REDIRECTION_RESSOURCE_CATALOGUE = "REDIRECTION_RESSOURCE_CATALOGUE";

  /**
   * URL permettant d'accéder à un objet "Ressource Granulaire Catalogue"
   */
  public static final String REDIRECTION_RESSOURCE_GRANULAIRE_CATALOGUE = "REDIRECTION_RESSOURCE_GRANULAIRE_CATALOGUE";

  /**
   * URL permettant d'accéder à un objet "Notice Catalogue"
   */
  public static final String REDIRECTION_NOTICE_CATALOGUE = "REDIRECTION_NOTICE_CATALOGUE";

  /**
   * URL permettant d'accéder à un objet "Document"
   */
  public static final String REDIRECTION_DOCUMENT = "REDIRECTION_DOCUMENT";

  /**
   * URL permettant de récupérer une icone de ressource catalogue
   */
  public static final String URL_RECUPERATION_ICONE_RESSOURCE_CATALOGUE = "URL_RECUPERATION_ICONE_RESSOURCE_CATALOGUE";

}
