package org.valnorex.services.ressources.utils;

/**
 * Contant utiles à l'application
 */
public final class ConstantesRessources {
    
    /**
     * The constructor is private so this class can only be used as a holder of constants.
     */
    private ConstantesRessources() {
      
    }
//************************************************************************************************
// Les états de la réservation    
//************************************************************************************************
    
    /**
     * Etat de la réservation : Demande.
     */
    public final static Long ETAT_DEMANDE =  new Long(0);
    /**
     * Etat de la réservation : Accepte.
     */
    public final static Long ETAT_ACCEPTE =  new Long(1);
    /**
     * Etat de la réservation : Accepte partiellement : utilisé pour la réservation périodique lorsque
     * toutes les réservations ne sont pas disponibles.
     */
    public final static Long ETAT_ACCEPTE_PARTIELLEMENT =  new Long(2);
    /**
     * Etat de la réservation : Refuse.
     */
    public final static Long ETAT_REFUSE =  new Long(-1);

    /**
     * Etat de la réservation : Annule.
     */
    public final static Long ETAT_ANNULE =  new Long(-99);

//************************************************************************************************
// Les types de rôles utilisés dans les sécurités
//************************************************************************************************
  
  /**
   * Droit simple qui permet d'accéder à tous les actions traitement dans la réservation des ressources sauf
   * être responsable d'un service et à l'administration. 
   */
  public static final String SECURITE_ACCES_NORMAL = "ACCES_NORMAL";
  
  /**
   * Droit qui permet d'accéder à tous les actions traitement avec les validations dans la réservation des ressources sauf
   * l'administration. 
   */
  public static final String SECURITE_ACCES_VALIDEUR = "ACCES_VALIDEUR";
  
  /**
   * Droit  d'accédé à l'administration des types ressources, des ressources 
   */
  public static final String SECURITE_ACCES_GESTION = "ACCES_GESTION";

  /**
   * Taille maximale du champ description.
   */
  public static final int TAILLE_MAX_CHAMP_DESCRIPTION = 250;

  /**
   * Taille maximale du champ motif d'indisponibilité.
   */
  public static final int TAILLE_MAX_CHAMP_MODIF_INDISPONIBILITE = 100;

//************************************************************************************************
// Les critères de recherche    
//************************************************************************************************
    
    /**
     * Le critere de recherche l'etablissement
     */
    public static final String RESSOURCES_CRITERE_ETABLISSEMENT = "ressources.critere.etablissement";

    /**
     * Le critere de recherche la ressource
     */
    public static final String RESSOURCES_CRITERE_RESSOURCE = "ressources.critere.ressource";

//************************************************************************************************
// Les messages de la réservation    
//************************************************************************************************

    /**
     * Libelle d'erreur quand la dateDebutPeriodiqueStr est manquant
     */
    public static final String MESSAGE_DATE_PERIODIQUE_OBLIGATOIRE = "ressources.message.dateperiodique.obligatoire";
    
    /**
     * Libelle d'erreur quand la date début manquant
     */
    public static final String MESSAGE_DATE_DEBUT_OBLIGATOIRE = "ressources.message.datedebut.obligatoire";

    /**
     * Libelle d'erreur quand l'heure debut manquant
     */
    public static final String MESSAGE_HEURE_DEBUT_OBLIGATOIRE = "ressources.message.heuredebut.obligatoire";

    /**
     * Libelle d'erreur quand la date fin manquant
     */
    public static final String MESSAGE_DATE_FIN_OBLIGATOIRE = "ressources.message.datefin.obligatoire";

    /**
     * Libelle d'erreur quand l'heure fin manquant
     */
    public static final String MESSAGE_HEURE_FIN_OBLIGATOIRE = "ressources.message.heurefin.obligatoire";

    /**
     * Libelle d'erreur quand la date de fin est anterieure à la date de début
     */
    public static final String MESSAGE_DATE_FIN_ANTERIEURE = "ressources.message.datefin.anterieure";

    /**
     * Libelle d'erreur quand l'heure de fin est anterieure à l'heure de début
     */
    public static final String MESSAGE_HEURE_FIN_ANTERIEURE = "ressources.message.heurefin.anterieure";


    /**
     * Libelle d'erreur quand la date fin est anterieure à la date début periodique.
     */
    public static final String MESSAGE_DATE_FIN_PER_ANTERIEURE =  "ressources.message.datefinper.anterieure";

    /**
     * Libelle d'erreur quand le délai de réservation maximum est dépassé
     */
    public static final String MESSAGE_DATE_RESA_AUTORISE_DEPASSE =  "ressources.message.datemaxresa.depasse";


    /**
     * Libelle d'erreur quand la ressource est déjà réservée
     */
    public static final String MESSAGE_RESSOURCE_INDISPO =  "ressources.message.ressource.indisponible";

    /**
     * Libelle d'erreur quand la ressource est HS
     */
    public static final String MESSAGE_RESSOURCE_HS =  "ressources.message.ressource.hors.service";

    /**
     * Libelle d'erreur quand le motif est trop long
     */
    public static final String MESSAGE_MOTIF_TROP_LONG =  "ressources.message.motif.trop.long";


    /**
     * Libelle de l'opération qui s'est bien enregistrée.
     */
    public static final String MESSAGE_RESERVATION_OK = "ressources.message.reservation.ok";

     /**
     * Libelle d'une modifcation accepté
     */
    public static final String MESSAGE_RESERVATION_MODIFICATION_OK = "ressources.message.reservationModifier.ok";


    /**
     * Libelle de l'opération périodique.
     */
    public static final String MESSAGE_PERIODIQUE_OK = "ressources.message.periodique.ok";

    /**
     * Libelle de l'opération qui s'est bien enregistrée partiellement.
     */
    public static final String MESSAGE_PERIODIQUE_OK_PARTIEL = "ressources.message.periodique.ok.partiel";


    /**
     * Libelle de l'opération qui ne s'est pas enregistrée.
     */
    public static final String MESSAGE_PERIODIQUE_KO_TOTAL = "ressources.message.periodique.ko.total";



    /**
     * Le détail d'un message d'erreur lorsque l'opération est KO.
     */
    public static final String MESSAGE_PERIODIQUE_DETAIL_KO = "ressources.message.periodique.detail.ko";

    /**
     * La période demandée n'est pas complétement libre !
     */
    public static final String MESSAGE_PERIODIQUE_INDISPO = "ressources.message.periodique.indisponible";

    /**
     * La plage horaire ne correspond pas à la disponibilité d'au moins une ressource
     * souhaitée.
     */
    public static final String MESSAGE_PERIODIQUE_HS = "ressources.message.periodique.hs";

    /**
     * Une reservation n'est pas autorisée dans les délais définis par un moins une ressource.
     */
    public static final String MESSAGE_PERIODIQUE_HORSDELAI = "ressources.message.periodique.horsdelai";
    
    
     /**
     * Message de validaiton
     */
    public static final String MESSAGE_RESERVATION_VALIDER = "demande.validation";

    /**
     * Libelle d'erreur quand le libellé est manquant
     */
    public static final String MESSAGE_LIBELLE_OBLIGATOIRE = "ressources.message.libelle.obligatoire";
    
    /**
     * Libelle d'erreur quand le champ horsservice est est manquant
     */
    public static final String MESSAGE_HORS_SERVICE_OBLIGATOIRE = "ressources.message.horsservice.obligatoire";
    
     /**
     * Libelle d'erreur quand le champ description est trop grand
     */
    public static final String MESSAGE_CHAMP_DESCRIPTION_TROP_GRAND = "ressources.message.decription.trop.grand";
    
    
    
    /**
     * Libelle d'erreur quand le champ motifIndisponibiblité est trop grand
     */
    public static final String MESSAGE_CHAMP_MODIFINDISPONIBILITE_TROP_GRAND = "ressources.message.motifindispo.trop.grand";
   
    /**
     * Libelle : la ressource a bien été créée
     */
    public static final String MESSAGE_RESSOURCE_CREE = "ressources.message.ressource.cree";
    
    /**
     * Libelle du message type ressources crée
     */
    public static final String MESSAGE_TYPE_RESSOURCE_CREE = "ressources.message.type.ressource.cree";
    
        /**
     * Libelle : la ressource a bien été modifiée
     */
    public static final String MESSAGE_RESSOURCE_MODIFIE = "ressources.message.ressource.modifie";
    
    /**
     * Libelle du message type ressources modifié
     */
    public static final String MESSAGE_TYPE_RESSOURCE_MODIFIE = "ressources.message.type.ressource.modifie";
    
      /**
     * Libelle : la ressource a bien été supprimée
     */
    public static final String MESSAGE_RESSOURCE_SUPPRIME = "ressources.message.ressource.supprime";
    
    /**
     * Libelle du message type ressources supprimé
     */
    public static final String MESSAGE_TYPE_RESSOURCE_SUPPRIME = "ressources.message.type.ressource.supprime";
    
//************************************************************************************************
// Les labels de la réservation  et des ressources
//************************************************************************************************ 

/**
 * libelle de la périodicité 'aucune'
 */
public static final String LABEL_PERIODICITE_AUCUNE = "ressources.label.periodicite.aucune";

/**
 * libelle de la périodicité 'hebdomadaire'
 */
public static final String LABEL_PERIODICITE_SEMAINE = "ressources.label.periodicite.semaine";


/**
 * libelle de la périodicité 'bimensuel'
 */
public static final String lABEL_PERIODICITE_BIMENSUEL = "ressources.label.periodicite.bimensuel";


/**
 * Le message pour indiquer que la ressource hors service.
 */
public static final String LIBELLE_HORS_SERVICE= "ressources.etat.hors.service";

/**
 * Le message pour indiquer la disponibilité d'une
 * ressource.
 */
public static final String LIBELLE_DISPONIBLE =  "ressources.etat.disponible";


//************************************************************************************************
// Les constantes périodique
//************************************************************************************************

/**
 * Valeur de la modalité de la réservation périodique. 
 */
public static final String PERIODIQUE = "periodique";

/**
 * Valeur de la modalité de la réservation imédiate ou décalée.
 */
public static final String NON_PERIODIQUE = "nonPeriodique";


    /**
     * Le format d'une date de début de fin.
     */
    public static final String REGEX_DATE = "dd/MM/yyyy";
	
	  /**
     * Le format d'une heure à afficher.
     */
    public static final String FORMAT_TIME = "HH:mm";
	  
	
	  /**
	   * Le message pour indiquer les jour de la semaine.
     */
    public static final String MESSAGE_LABEL_JOUR = "ressources.planning.jour";
	
    /**
     * Le message pour indiquer la semaine
     * en qualité de numero.
     */
    public static final String MESSAGE_LABEL_NUMERO_SEMAINE = "ressources.planning.numerosemaine";
	
    /**
     * Le message pour indiquer la semaine.
     */
    public static final String MESSAGE_LABEL_SEMAINE = "ressources.planning.semainedu";

    /**
     * Message de remplacement qui va remplacer la semaine du 11 fevrier au  20 juin
     */
    public static final String MESSAGE_LIBELLE_AFFICHAGE_SEMAINE = "ressources.planning.lasemaine";

//*************************************************************************************************
// Lee code d'erreur
//*************************************************************************************************
	
	/**
	 * Indicateur d'une erreur repérée par une exception levée. 
	 * Il s'agit ici concrétnemnt de l'exception surchargée 
	 * ServicesRessourceRessourceHSException levée lorsqu'on veut affecter un service 
	 * indisponibilité à une ressource où il y a une réservation !
	 */
	public static final String CODE_ERROR_RESSOURCE_HS = "RESSOURCE_HS";

	/**
	 * Indicateur d'une erreur repérée par une exception levée. 
	 * Il s'agit ici concrétnemnt de l'exception surchargée 
	 * ServicesRessourceRessourceHSDetailException levée lorsqu'on veut affecter un service 
	 * indisponibilité à une ressource où il y a une réservation !
	 */
	public static final String CODE_ERROR_RESSOURCE_HS_PER = "RESSOURCE_HS_PER";
	
	
	/**
	 * Indicateur d'un code erreur'. 
	 * Il s'agit ici d'un code pour indiquer que la ressource l'indispo
	 * !
	 */
	public static final String CODE_RESSOURCE_INDISPO = "RESSOURCE_INDISPO";
	
	
    /**
	 * Le code erreur utilisé lorsque survient une erreur au 
	 * niveau de l'action.
	 */
	public static final String CODE_ERREUR = "codeErreur";
	
	/** 	
	 * Paramètre pour savoir s'il s'agit d'une modification d'un type 
	 * de ressource ou ressource. 
	 */
	public static final  String MODIFBLN = "modifBln";
	
	//************************************************************************************************
// Les constantes contrôleur
    //************************************************************************************************

	/**
	 * Le nom du paramètre utilisé pour la page jsp lorque qu'une erreur survient.
	 */
	public static final  String ERREUR ="erreur";

	  /**
	   * Le numéro de service réservation.
     */
	public static final int ID_SERVICE_RESERVATION = 18;

    /**
	 * Le code de retour des droits. 
	 */
	public static final String CODE_RETURN_DROITS_ERROR = "droitsError";
    /**
	 * Le code de supprimer pour appeler une action.
	 */
	public static final String SUPPRIMER = "supprimer";


    //************************************************************************************************
// Autres
    //************************************************************************************************


	/**
	 * La redirection vers la page des demandes à traiter.
	 */
	public static final String ECHANGE_REDIRECTION_DEMANDE_A_TRAITER = "REDIRECTION_DEMANDES_A_TRAITER";

    /**
	 * La redirection vers la page Traiter Mes demandes.
	 */
    public static final String ECHANGE_REDIRECTION_DEMANDES_TRAITES = "REDIRECTION_MESDEMANDES";

    /**
     * Le chemin du fichier CSV de supression physique de reservation
     */
    public static final String CHEMIN_CSV_SUPPRESSION_PHYSIQUE_RESERVATIONS = "CHEMIN_CSV_SUPPRESSION_PHYSIQUE_RESERVATIONS";

   /**
	 * Le libellé utilisé pour l'envoie d'une notification de demande traitée.
	 */
	public static final String MESSAGE_NOTIFICATION_DEMANDE_TRAITES = " Demande(s) Traitée(s)";

    /**
	 * Le libellé utilisé pour l'envoie d'une notification de cité scolaire.
	 */
	public static final String MESSAGE_CITE_SCOLAIRE = "Cité scolaire";

   /**
	 * Le libellé utilisé pour l'envoie d'une notification de demande à traiter.
	 */
     public static final String MESSAGE_NOTIFICATION_DEMANDE_A_TRAITER = " Nouvelle(s) Demande(s) ";
	
	  /**
	   * Le nombre maximum des réservations déclarées dans la page d'accueil utilisateurs.
     */
	public static final int NOMBRE_RESERVATION_UTILISATEUR_ACCEUIL = 5;

    /**
	   * Le nombre maximum des réservations à traiter déclarées dans la page d'accueil utilisateurs.
     */
    public static final int NOMBRE_RESERVATION_UTILISATEUR_A_TRAITER_ACCEUIL = 5;

    /**
	 * La périodicité aucune
	 */
	public static final Integer TYPE_PERIODICITE_AUCUN = 0;

    /**
	 * La périodicité Semaine soit tous les 7 jours.
	 */
	public static final Integer TYPE_PERIODICITE_SEMAINE = 1;

    /**
	 * La périodicité bimensuel soit tous les 14 jours
	 */
	public static final Integer TYPE_PERIODICITE_BIMENSUEL = 2;


    /**
     * Le message pour indiquer que des réservation existes.
     * La réservation immédiate ne peut se réaliser.
     */
    public static final String MESSAGE_RESERVATION_EN_CONFLIT = "reservation.message.enconflit";

    /**
     * Le message pour indiquer que des réservation existes mais la réservation peut être réaliser.
     * l'accord d'un responsable est nécessaire
     */
    public static final String MESSAGE_RESERVATION_ACCEPTE_EN_CONFLIT = "reservation.accepte.message.enconflit";


    /**
     * Le message pour indiquer que des réservations sont associer à cette réservation.
     */
    public static final String MESSAGE_RESERV_EN_CONFLIT_DETAIL = "reservation.message.enconflit.detail";

    /**
     * Le message pour indiquer que le nombre maximum de réservation a été atteint.
     */
    public static final String MESSAGE_MAX_RESERV_EN_CONFLIT_REACHED = "reservation.message.nbrconflit.depasse";

    /**
     * This is the key used to look up the maximum number of conflicting reservations, which goes
     * with MESSAGE_MAX_RESERV_EN_CONFLIT_REACHED.
     */
    public static final String NOMBRE_MAX_RESERV_EN_CONFLIT_CLE = "NB_MAX_RESERV_EN_CONFLIT";

    /**
     * This is the key under which the list of conflicting reservations is exchanged. The constant
     * name and its value are the same string.
     */
    public static final String LISTE_CONFLIT_RESERV = "LISTE_CONFLIT_RESERV";

    /**
     * The value "NBR_RESERV_CONFLIT_REACHED" differs from the constant name, so code that looks up
     * the value directly must use "NBR_RESERV_CONFLIT_REACHED" and not
     * "MAX_CONFLIT_RESERV_REACHED".
     */
    public static final String MAX_CONFLIT_RESERV_REACHED = "NBR_RESERV_CONFLIT_REACHED";
}
