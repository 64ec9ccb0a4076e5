/*
 * Gathers the constant values shared across the web application: classpath locations of Spring
 * context files, conversation identifiers, action names, action URLs, object identifiers with
 * their defaults, and test configuration files. The class is final and its constructor private, so
 * it is only used through its static fields. Because it extends ConstantesConversations, any
 * static constants of that class can also be reached through this class name. SpringFactory reads
 * FICHIER_APPLICATION_CONTEXT_BATCH from here when it builds its context.
 */
package org.valnorex.services.webboticely.utils;

import org.valnorex.socle.core.web.utils.ConstantesConversations;

/**
 * Classe qui regroupe les constantes de l'application.
 *
 *
 */
public final class ConstantesBoticely extends ConstantesConversations  {

  /**
   * Constructeur prive.
   */
  private ConstantesBoticely() {
  }


  /**
   * Classpath-relative path that SpringFactory puts first of the four files it loads, so changing
   * it changes what that context reads.
   */
  public static final String FICHIER_APPLICATION_CONTEXT_BATCH = "spring/applicationContext_batch.xml";


  // ---------------------------------------------------------------------------
  // Identifiants de conversation
  // ---------------------------------------------------------------------------
  public static final String CONVERSATION_SITE = "site";
  public static final String CONVERSATION_PAGE = "page";
  /**
   * Same value as ACTION_RECHERCHE_SITE, "rechercheSite", so code comparing only the string cannot
   * tell this conversation from that action.
   */
  public static final String CONVERSATION_RECHERCHE = "rechercheSite";

  // ---------------------------------------------------------------------------
  // Actions possible de l'application.
  // ---------------------------------------------------------------------------
  public static final String ACTION_ACCUEIL = "accueil";
  /**
   * Most action values are the camel-case form of their constant name, e.g. ACTION_CREATION_SITE
   * is "creationSite". Changing a value changes the name that code matching on it expects.
   */
  public static final String ACTION_CREATION_SITE = "creationSite";
  public static final String ACTION_MODIFICATION_SITE = "modificationSite";
  public static final String ACTION_AFFICHAGE_SITE = "affichageSite";
  public static final String ACTION_SUPPRESSION_SITE = "suppressionSite";
  public static final String ACTION_PUBLICATION_SITE = "publicationSite";
  public static final String ACTION_RECHERCHE_SITE = "rechercheSite";
  public static final String ACTION_CREATION_PAGE = "creationPage";
  public static final String ACTION_MODIFICATION_PAGE = "modificationPage";
  public static final String ACTION_AFFICHAGE_PAGE = "affichagePage";
  public static final String ACTION_AFFICHAGE_PAGE_PUBLIQUE = "affichagePagePublique";
  public static final String ACTION_SUPPRESSION_PAGE = "suppressionPage";
  public static final String ACTION_ORDONANCEMENT_PAGE = "ordonnancementPage";
  public static final String ACTION_CREATION_CONTENU = "creationContenu";
  public static final String ACTION_MODIFICATION_CONTENU = "modificationContenu";
  public static final String ACTION_AFFICHAGE_CONTENU = "affichageContenu";
  public static final String ACTION_SUPPRESSION_CONTENU = "suppressionContenu";
  public static final String ACTION_ORDONNANCEMENT_CONTENU = "ordonnancementContenu";
  public static final String ACTION_MODIFIER_DROITS_PERMISSIONS = "modifierDroitsPermissions";

  // ---------------------------------------------------------------------------
  // Noms des URLs de l'application.
  // ---------------------------------------------------------------------------
  public static final String URL_RETOUR_MODIFICATION = "modificationSiteInit.action";
  /**
   * Both URLs carry the ".action" suffix and point at an Init entry, one for site modification and
   * one for page display.
   */
  public static final String URL_ACCEDER_CONTENU = "affichagePageInit.action";

  // ----------------------------------------------------------------------------
  // Identifiants des objets et valeurs par défaut
  // ----------------------------------------------------------------------------
  public static final String SITE_ID = "siteId";
  public static final String PAGE_ID = "pageId";
  public static final String CONTENU_ID = "contenuId";
  public static final String NOMBRE_MAX_PAGE = "nombreMaxPage";
  public static final String RECHERCHE = "recherche";
  public static final String CONNEXION_DTO = "connexion_dto";
  /**
   * Built with new Integer, so this is its own boxed object. Compare it with equals or by
   * unboxing, because == against any other Integer holding 10 is false.
   */
  public static final Integer NOMBRE_MAX_PAGE_DEFAULT = new Integer(10);
  public static final String BOTICELY_SITE_ENTETE = "entete";
  public static final String BOTICELY_SITE_PIED = "pied";
  /**
   * The same applies to this Long of 250: compare with equals or longValue().
   */
  public static final Long MAX_LENGTH_250 = new Long(250);

  /**
   *
   * Parametre de compatibilité BOTICELY
   *
   */
  public static final String CHEMIN_CSV_SUPPRESSION_PHYSIQUE_BOTICELY = "CHEMIN_CSV_SUPPRESSION_PHYSIQUE_BOTICELY";

  // ---------------------------------------------------------------------------
  // Constantes utilisées pour les tests
  // ---------------------------------------------------------------------------

  /** fichier de configuration pour les tests. */
  public static final String FICHIER_APPLICATION_CONTEXT_TEST = "spring/applicationContext_test.xml";
  /** fichier de configuration de l'accès au système de fichier. */
  public static final String FICHIER_APPLICATION_CONTEXT_GESTION_FICHIER = "spring/applicationContext_gest-fichier.xml";

}
