/*
 * Holds the string constants of the address book web layer: conversation names, action
 * identifiers, error codes, request parameter names, Spring context file paths and i18n keys. It
 * extends the socle conversation constants, so their inherited names can also be reached through
 * this class. Every member is a compile-time constant, so changing a value means recompiling each
 * class that reads it.
 */
package org.valnorex.services.webcarnetadresses.utils;

/**
 * Constantes erreur ou applications.
 */
public final class ConstantesCarnetAdresses
        extends org.valnorex.socle.core.web.utils.ConstantesConversations {

  /**
   * Private, so the class is never instantiated and is used only through its static fields; being
   * final, it cannot be subclassed either.
   */
  private ConstantesCarnetAdresses() {
  }

  /**
   * Conversation
   */
  public static final String CONVERSATION_CONTACT = "contacts";
  public static final String CONVERSATION_RECHERCHE = "rechercheContacts";
  public static final String CONVERSATION_LISTE_DIFF = "convListeDiffusion";
  public static final String CONVERSATION_UTILISATEUR = "utilisateur";
  public static final String CONVERSATION_ANNUAIRE = "conversationAnnuaire";
  public static final String CONVERSATION_PREFERENCES = "conversationPreferences";
  /**
   * Conversation names must stay unique among themselves and with the inherited ones, or two
   * conversations would share one key.
   */
  public static final String CONVERSATION_UID = "uid";


  /*
    Actions
   */
  public final static String ACTION_ACCUEIL = "accueil";
  public final static String ACTION_CREATION_CONTACT = "creationContact";
  public final static String ACTION_CREATION_DOSSIER_CONTACT =
          "creationDossierContact";
  public final static String ACTION_MODIFICATION_CONTACT = "modificationContact";
  public final static String ACTION_MODIFICATION_DOSSIER_CONTACT =
          "modificationDossierContact";
  public final static String ACTION_AFFICHAGE_CONTACT = "affichageContact";
  public final static String ACTION_SUPPRESSION_CONTACT = "suppressionContact";
  public final static String ACTION_SUPPRESSION_DOSSIER_CONTACT =
          "suppressionDossierContact";
  public final static String ACTION_PUBLICATION_CONTACT = "publicationContact";
  public final static String ACTION_RECHERCHE = "recherche";
  public final static String ACTION_EXPORT_CONTACT = "exportContact";
  public final static String ACTION_EXPORT_CONTACT_TOUT = "exportToutContact";
  /**
   * Sits among the actions, but its value names a call origin and not an action.
   */
  public final static String APPEL_DEPUIS_IMG_SRC = "imgSrc";

  public final static String ACTION_IMPORT_CONTACT = "importContact";
  public final static String ACTION_AFFICHAGE_CONTACT_DOSSIER = "affichageContactParDossier";
  public final static String ACTION_AFFICHAGE_CONTACT_NON_RATTACHE = "affichageContactNonRattache";
  public final static String ACTION_AFFICHAGE_CONTACT_IMPORTE = "affichageContactImporte";
  public final static String ACTION_AFFICHAGE_FICHE_CONTACT = "affichageFicheContact";
  public final static String ACTION_LIER_UTILISATEUR_ENT = "lierUtilisateur";
  public final static String ACTION_DELIER_UTILISATEUR_ENT = "delierUtilisateur";
  /**
   * The four Ajax actions each have a value distinct from the non-Ajax actions above, so a
   * dispatcher can tell them apart.
   */
  public final static String ACTION_CONTACT_LISTER_AJAX = "listerAjax";
  public final static String ACTION_CONTACT_LISTER_AUTRE_AJAX = "listerAutreAjax";
  public final static String ACTION_CONTACT_LISTER_IMPORTE_AJAX = "listerImporteAjax";
  public final static String ACTION_CONTACT_FICHE_AJAX = "ficheAjax";
  /*
    Cl√©s erreur
   */
  public final static String CODE_ERREUR_CONTACT_DOSSIER_ABSENT = "contact dossier absent";
  public final static String CODE_ERREUR_CONTACT_FICHE_ABSENT = "contact fiche absent";

  public final static String CONTACT_ID = "contactId";
  /**
   * Holds the same value, recherche, as ACTION_RECHERCHE, so both constants produce identical
   * strings.
   */
  public final static String RECHERCHE = "recherche";

  /**
   * Both paths are relative and point into a spring/ folder; each file is loaded only if the code
   * that uses these constants asks for it.
   */
  public final static String FICHIER_APPLICATION_CONTEXT_TEST = "spring/applicationContext_test.xml";

  public final static String FICHIER_APPLICATION_CONTEXT_GESTION_FICHIER = "spring/applicationContext_gest-fichier.xml";

  public static final String CONVERSATION_DOSSIER = "dossiers";

  /*
  i18n
   */
  public final static String LISTE_DIFF_CONFIRMATION_CREATION = "carnet-adresses.listeDiffusion.creation.confirmation";
  public final static String LISTE_DIFF_CONFIRMATION_MODIF = "carnet-adresses.listeDiffusion.modification.confirmation";
  public final static String CONTACT_CONFIRMATION_IMPORT = "carnet-adresses.contact.import.confirmation";

  public static final String ACTION_DEPLACEMENT_CONTACT = "deplacementContact";

  public static final String ACTION_SUPPRESSION_CONTACT_LISTE = "suppressionContactListe";

  public static final String ACTION_AFFICHAGE_DONNEES_ENT = "affichageDonneesEnt";
  public static final String ACTION_AFFICHAGE_DONNEES_ACADEMIQUES = "affichageDonneesAcademiques";
  public static final String ACTION_AFFICHAGE_DONNEES_PERSONNELLES = "affichageDonneesPersonnelles";

  public static final String DOSSIER_ID = "dossierId";

  /**
   * Creation and modification of a distribution list pair with the confirmation keys
   * LISTE_DIFF_CONFIRMATION_CREATION and LISTE_DIFF_CONFIRMATION_MODIF.
   */
  public static final String ACTION_SUPPRESSION_LISTE_DIFFUSION = "suppressionListeDiffusion";
  public static final String ACTION_CREATION_LISTE_DIFFUSION = "creationListeDiffusion";
  public static final String ACTION_MODIFICATION_LISTE_DIFFUSION = "modificationListeDiffusion";
  public static final String ACTION_DUPLICATION_LISTE_DIFFUSION = "duplicationListeDiffusion";

  /**
   * The value is a file extension, so a base name plus this constant gives, for example,
   * contacts.vcf.
   */
  public static final String MIME_TYPE_VCF = ".vcf";
}
