package org.valnorex.services.webconf.utils;

public final class ConstantesWebConference {

  private ConstantesWebConference() {}

  /**
   * toutes les sessions
   */
  public static final String FILTRE_SESSION_TOUS = "filtre.session.tous";

  /**
   * Ids 0, 1 and 2 pair with the three filter keys; FILTRE_ID in ConstantesConversations names the
   * parameter that carries one.
   */
  public static final Long FILTRE_SESSION_TOUS_ID = new Long(0L);

  /**
   * les sessions actives
   */
  public static final String FILTRE_SESSION_ACTIVES = "filtre.session.actives";

  public static final Long FILTRE_SESSION_ACTIVES_ID = new Long(1L);

  
  /**
   * les sessions archives
   */
  public static final String FILTRE_SESSION_ARCHIVES = "filtre.session.archives";

  public static final Long FILTRE_SESSION_ARCHIVES_ID = new Long(2L);


  /**
   * Afficher le choix Traitement.
   */
  public static final String AFFICHER_SESSION_CHOIX_TRAITEMENT = "afficherSession";

  /**
   * Lister le choix Traitement.
   */
  public static final String LISTER_SESSION_CHOIX_TRAITEMENT = "listerSession";

/**
 * Creer le choix Traitement.
 */
public static final String CREER_SESSION_CHOIX_TRAITEMENT = "creerSession";

  /**
   * Modifier le choix Traitement.
   */
  public static final String MODIFIER_SESSION_CHOIX_TRAITEMENT = "modifierSession";
	
	
  /**
   * Supprimer le choix Traitement.
   */
  public static final String SUPPRIMER_SESSION_CHOIX_TRAITEMENT = "supprimerSession";

  /**
   * Droit le choix Traitement.
   */
  public static final String DROIT_SESSION_CHOIX_TRAITEMENT = "droitSession";


/**
 * Enregistrer le choix Traitement.
 */
public static final String ENREGISTRER_SESSION_CHOIX_TRAITEMENT = "enregistrerSession";
  

/**
 * Assurer le rôle de l'administrateur pour la page d'invitation des membres
 */
public static final String INVITE_SESSION_CHOIX_TRAITEMENT = "inviteSession";

/**
 * Expression reguliere de la date.
 */
public static final String REGEX_DATE = "dd/MM/yyyy";


/**
 * Must keep the same text as ConstantesConversations.SESSION_PLANIFIE_ID.
 */
public static final String SESSION_PLANIFIE_ID ="sessionPlanifieId";;

/**
 * Message keys like this one are looked up in resource bundles, so renaming one means renaming the
 * bundle entry too.
 */
public static final String  DROIT_ONGLET_CONTENU ="session.lien.general";

/** Label de page "lister des Web-Conference" */
public static final String SESSION_URL_LISTER_CONTENU = "listeWebconferencesInit.action";

/** Page de retour en modification de la session */
public static final String SESSION_URL_RETOUR_CONTENU = "modifierSessionInit.action";

/** Page de retour en consultation de la session */
public static final String SESSION_URL_RETOUR_CONTENU_LECTURE = "consulterSessionInit.action";


/** Message d'erreur si la date est passée. */
public static final String MESSAGE_ERREUR_DATEJOUR = "session.error.datejour";


/** Message succes de l'ajout */
public static final String SUCCESS_AJOUTE_SESSSION = "session.message.success.ajout";

/** Message succes de la modif */
public static final String SUCCESS_MODIF_SESSSION = "session.message.success.modif";

/** Message succes de la suppression */
public static final String SUCCESS_SUPPRESSION_SESSSION = "session.message.success.suppression";

/** Message d'erreur si la date fin est avant la date deb. */
public static final String MESSAGE_ERREUR_DATEAVANT = "session.error.dateavant";

/** Message d'erreur si la date est null. */
public static final String MESSAGE_ERREUR_OBLIGATOIRE = "session.error.obligatoire";

/** Lundi. */
public static final String JOUR_DE_LA_SEMAINE_LUNDI	="lundi";

/** Mardi. */
public static final String JOUR_DE_LA_SEMAINE_MARDI="mardi";

/** Mercredi. */
public static final String JOUR_DE_LA_SEMAINE_MECREDI="mercredi";

/** Jeudi. */
public static final String JOUR_DE_LA_SEMAINE_JEUDI="jeudi";

/** Vendredi. */
public static final String JOUR_DE_LA_SEMAINE_VENDREDI="vendredi";

/** Samedi. */
public static final String JOUR_DE_LA_SEMAINE_SAMEDI="samedi";

/** Dimanche. */
public static final String JOUR_DE_LA_SEMAINE_DIMANCHE="dimanche";


/** Message de notification des nouvelles webconférences. */
public static final String NOTIFICATION_MESSAGE_NOUVELLE_WEBCONF=" Nouvelle(s) Webconf\u00e9rence(s)";

/**
 * Literal display text, not a bundle key, so it is never translated.
 */
public static final String NOTIFICATION_MESSAGE_SESSION_ATTENTE="Session(s) en attente";

/**
 * Redirection codes; they must match the names the notification receiver expects.
 */
public static final String NOTIFICATION_URL_LECTURE_WEBCONF="REDIRECTION_LECTURE_WEBCONFERENCE";

public static final String NOTIFICATION_URL_ACCUEIL_WEBCONF="REDIRECTION_ACCUEIL_WEBCONFERENCE";

/**  * Webconférence	base.WEBCONFERENCE  */
public static final Long SERVICE_WEBCONFERENCE_ID = new Long(41L);

/** Cette session. */
public static final String LIBELLE_CETTE_SESSION = "session.libelle.cetteSession";



}
