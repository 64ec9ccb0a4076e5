/*
 * Resource-bundle keys for the search service's labels and error messages, grouped as global
 * options, content types (CONTENU), result filters (FILTRE), per-type sub-content fields
 * (SOUS_CONTENU) and validation errors (ERREUR). Each constant is named after its key upper-cased
 * with dots replaced by underscores; for example, "recherche.filtre.blogs" becomes
 * RECHERCHE_FILTRE_BLOGS. The values are compile-time constants, so Java copies them into every
 * class that uses them, and a changed key takes effect there only after recompiling.
 */
package org.valnorex.services.recherche.utils;

/**
 * Définit les constantes liées à l'internationnalisation
 * <p/>
 */
public class ConstantesI18n
{

  /**
   * Key for the option of matching all entered terms rather than any one of them.
   */
  public final static String RECHERCHE_TOUS_TERMES =
          "recherche.tous.termes";

  /**
   * Content-type keys; TOUT covers every type. Types are not mirrored across groups:
   * ESPACE_TRAVAIL has only this CONTENU key, while documents have FILTRE and SOUS_CONTENU keys
   * but no CONTENU key.
   */
  public final static String RECHERCHE_CONTENU_TOUT =
          "recherche.contenu.tout";

  public final static String RECHERCHE_CONTENU_ESPACE_TRAVAIL =
          "recherche.contenu.espace.travail";

  public final static String RECHERCHE_CONTENU_BLOG =
          "recherche.contenu.blog";

  public final static String RECHERCHE_CONTENU_FORUM =
          "recherche.contenu.forum";

  public final static String RECHERCHE_CONTENU_ACTUALITE =
          "recherche.contenu.actualite";

  public final static String RECHERCHE_CONTENU_CAHIER_DE_TEXTE =
          "recherche.contenu.cahier.de.texte";

  public final static String RECHERCHE_CONTENU_MESSAGERIE =
          "recherche.contenu.messagerie";

  public final static String RECHERCHE_CONTENU_RESSOURCE_CATALOGUE  =
        "recherche.contenu.ressource.catalogue";

  /**
   * Filter keys use plural type names, such as actualites, blogs and forums; RECHERCHE_FILTRE_TOUT
   * is declared after the type filters but belongs to the same group.
   */
  public final static String RECHERCHE_FILTRE_ACTUALITES =
          "recherche.filtre.actualites";


  public final static String RECHERCHE_FILTRE_BLOGS =
        "recherche.filtre.blogs";

    public final static String RECHERCHE_FILTRE_FORUMS =
        "recherche.filtre.forums";

  public final static String RECHERCHE_FILTRE_DOCUMENTS =
          "recherche.filtre.documents";

  public final static String RECHERCHE_FILTRE_CAHIERS_DE_TEXTES =
          "recherche.filtre.cahiers.de.textes";

  public final static String RECHERCHE_FILTRE_MESSAGERIE =
          "recherche.filtre.messagerie";

  public final static String RECHERCHE_FILTRE_RESSOURCE_CATALOGUE =
          "recherche.filtre.ressource.catalogue";

  public final static String RECHERCHE_FILTRE_TOUT =
          "recherche.filtre.tout";

  /**
   * Sub-content keys: first a global set of tout, titre and contenu, then one set per type,
   * usually a TOUT key plus the searchable fields. For example, actualites offers tout, titre and
   * article.
   */
  public final static String RECHERCHE_SOUS_CONTENU_TOUT =
          "recherche.sous.contenu.tout";

  public final static String RECHERCHE_SOUS_CONTENU_TOUT_TITRE =
          "recherche.sous.contenu.tout.titre";

  public final static String RECHERCHE_SOUS_CONTENU_TOUT_CONTENU =
          "recherche.sous.contenu.tout.contenu";

  public final static String RECHERCHE_SOUS_CONTENU_ACTU_TOUT =
          "recherche.sous.contenu.actu.tout";

  public final static String RECHERCHE_SOUS_CONTENU_ACTU_TITRE =
          "recherche.sous.contenu.actu.titre";

  public final static String RECHERCHE_SOUS_CONTENU_ACTU_ARTICLE =
          "recherche.sous.contenu.actu.article";

  public final static String RECHERCHE_SOUS_CONTENU_BLOG_TOUT =
        "recherche.sous.contenu.blog.tout";

  public final static String RECHERCHE_SOUS_CONTENU_BLOG_TITRE =
        "recherche.sous.contenu.blog.titre";

  /**
   * Blogs are the only type with a combined titre.article key alongside separate titre and article
   * keys.
   */
  public final static String RECHERCHE_SOUS_CONTENU_BLOG_TITRE_ARTICLE =
  		"recherche.sous.contenu.blog.titre.article";
  
  public final static String RECHERCHE_SOUS_CONTENU_BLOG_ARTICLE =
        "recherche.sous.contenu.blog.article";

  public final static String RECHERCHE_SOUS_CONTENU_DOCU_TOUT =
        "recherche.sous.contenu.docu.tout";

  public final static String RECHERCHE_SOUS_CONTENU_DOCU_NOM =
        "recherche.sous.contenu.docu.nom";

  public final static String RECHERCHE_SOUS_CONTENU_DOCU_CONTENU =
        "recherche.sous.contenu.docu.contenu";

  public final static String RECHERCHE_SOUS_CONTENU_FORUM_TOUT =
        "recherche.sous.contenu.forum.tout";

  public final static String RECHERCHE_SOUS_CONTENU_FORUM_SUJET =
        "recherche.sous.contenu.forum.sujet";

  public final static String RECHERCHE_SOUS_CONTENU_FORUM_MESSAGE =
        "recherche.sous.contenu.forum.message";

  /**
   * The cahier de texte and messagerie sets declare their TOUT key last; declaration order does
   * not affect the key values.
   */
  public final static String RECHERCHE_SOUS_CONTENU_CAHIER_DE_TEXTE_TITRE =
          "recherche.sous.contenu.cahier.de.texte.titre";

  public final static String RECHERCHE_SOUS_CONTENU_CAHIER_DE_TEXTE_MATIERE =
          "recherche.sous.contenu.cahier.de.texte.matiere";

  public final static String RECHERCHE_SOUS_CONTENU_CAHIER_DE_TEXTE_CLASSE =
          "recherche.sous.contenu.cahier.de.texte.classe";

  public final static String RECHERCHE_SOUS_CONTENU_CAHIER_DE_TEXTE_ACTIVITE =
          "recherche.sous.contenu.cahier.de.texte.activite";

  public final static String RECHERCHE_SOUS_CONTENU_CAHIER_DE_TEXTE_TOUT =
          "recherche.sous.contenu.cahier.de.texte.tout";

  public final static String RECHERCHE_SOUS_CONTENU_MESSAGERIE_OBJET =
          "recherche.sous.contenu.messagerie.objet";

  public final static String RECHERCHE_SOUS_CONTENU_MESSAGERIE_MESSAGE =
          "recherche.sous.contenu.messagerie.message";

  public final static String RECHERCHE_SOUS_CONTENU_MESSAGERIE_DESTINATAIRE =
          "recherche.sous.contenu.messagerie.destinataire";

  public final static String RECHERCHE_SOUS_CONTENU_MESSAGERIE_TOUT =
          "recherche.sous.contenu.messagerie.tout";

  /**
   * Catalogue resources split into ressource and ressource granulaire keys under a single TOUT
   * key.
   */
  public final static String RECHERCHE_SOUS_CONTENU_RESSOURCE_CATALOGUE_TOUT =
          "recherche.sous.contenu.ressource.catalogue.tout";

  public final static String RECHERCHE_SOUS_CONTENU_RESSOURCE_CATALOGUE =
          "recherche.sous.contenu.ressource.catalogue";

  public final static String RECHERCHE_SOUS_CONTENU_RESSOURCE_GRANULAIRE_CATALOGUE =
          "recherche.sous.contenu.ressource.granulaire.catalogue";

  /**
   * Error keys for the search terms: no term given, a leading star, an operator problem and an
   * unclosed apostrophe.
   */
  public final static String RECHERCHE_ERREUR_NO_TERME =
          "recherche.erreur.no.terme";

  public final static String RECHERCHE_ERREUR_TERMES_ETOILE_EN_DEBUT =
          "recherche.erreur.termes.etoile.en.debut";

  public final static String RECHERCHE_ERREUR_TERMES_OPERATEUR =
          "recherche.erreur.termes.operateur";

  public final static String RECHERCHE_ERREUR_TERMES_APOSTROPHE_NON_FERMEE =
          "recherche.erreur.termes.apostrophe.non.fermee";

  /**
   * The author field has only the leading-star and unclosed-apostrophe errors, with no
   * empty-author or operator key.
   */
  public final static String RECHERCHE_ERREUR_AUTEUR_ETOILE_EN_DEBUT =
        "recherche.erreur.auteur.etoile.en.debut";

  public final static String RECHERCHE_ERREUR_AUTEUR_APOSTROPHE_NON_FERMEE =
        "recherche.erreur.auteur.apostrophe.non.fermee";

  /**
   * Date error keys cover a bad start date, a bad end date, and one for the two dates together.
   */
  public final static String RECHERCHE_ERREUR_DATE_DEBUT_INCORRECTE =
          "recherche.erreur.date.debut.incorrecte";

  public final static String RECHERCHE_ERREUR_DATE_FIN_INCORRECTE =
          "recherche.erreur.date.fin.incorrecte";

  public final static String RECHERCHE_ERREUR_DATES_INCORRECTES =
          "recherche.erreur.dates.incorrectes";
}
