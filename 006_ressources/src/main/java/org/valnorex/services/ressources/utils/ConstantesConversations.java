package org.valnorex.services.ressources.utils;

/**
 * Classe totalisant toutes les constantes qui vont accroche temporairement des
 * informations dans la conversation.<br>
 * <p/>
 */
public class ConstantesConversations extends  org.valnorex.socle.core.web.utils.ConstantesConversations {


    /**
     * permet d'accrocher le DTO de la page d'accueil
     */
    public static final String CONVERSATION_ACCUEIL =  "accueil";

    /**
     * permet d'accrocher le DTO d'une reservation
     */
    public static final String CONVERSATION_RESERVATION =  "reservation";

    /**
     * permet d'accrocher le DTO d'une page de recherche
     */
    public static final String CONVERSATION_RESULTATS =  "resultats";

    /**
     * permet d'accrocher le DTO du planning
     */
    public static final String CONVERSATION_PLANNING =  "planning";

    /**
     * permet d'accrocher le DTO du planning des types ressource
     */
    public static final String CONVERSATION_PLANNING_TYPE = "planningType";

    /**
     * permet d'accrocher le DTO de la creation
     */
    public static final String CONVERSATION_CREATION_RESERVATION = "creationReservation";

    /**
     * permet d'accrocher le DTO des reservations utilisateurs
     */
    public static final String CONVERSATION_MES_RESERVATIONS = "mesReservations";

    /**
     * permet d'accrocher le DTO des demandes de reservatoins à traiter
     */
    public static final String CONVERSATION_DEMANDES = "demandes";

    /**
     * permet d'accrocher le DTO pour la pour la gestion des reservations
     */
    public static final String CONVERSATION_GESTION_RESERVATIONS =  "gestionReservations";

    /**
     * permet d'accrocher le DTO pour la création/modification d'une ressource
     */
    public static final String CONVERSATION_GESTION_RESSOURCES =  "gestionRessources";

    
    /**
     * permet d'accrocher le DTO pour la création d'une ressource
     */
    public static final String CONVERSATION_CREATION_RESSOURCE =  "creationRessource";

    /**
     * permet d'accrocher le DTO pour la création/modification d'une ressource
     */
    public static final String CONVERSATION_TYPE_RESSOURCE =  "creationTypeRessource";

    /**
     * permet d'accrocher le DTO pour la gestion du circuit de validation d'un type ressource
     */
    public static final String CONVERSATION_CIRCUIT_VALIDATION =  "circuitValidation";

    

    /**
     * cle pour indiquer si une demande soit se faire de façon automatique
     * ou si elle doit être saisie.
     */
    public static final String PARAM_CHOIX_TRAITEMENT =  "choixTraitement";
    
    /**
     * cle d'accrochage dans la conversation les établissements visibles par l'utilisateur
     * (responsable établissement)
     */
    public static final String PARAM_ETABLISSEMENTS_VISIBLES =  "etablissementsVisibles";

    /**
     * cle d'accrochage dans la conversation un bouléen indiquant si l'établissement a basculé
     * vers un autre établissement. C'est le cas, pour un responsable établissement, lorsque
     * la ville auto-consultation passe d'un établissement à un autre.
     */
    public static final String PARAM_USE_ETAB_DEFAUT =  "useEtabDefaut";

    /**
     * cle d'accrochage dans la conversation l'établissement cible (cas du responsable établissement)
     */
    public static final String PARAM_ETABLISSEMENT_DEFAUT =  "etablissementDefaut";

    /**
     * cle d'accrochage dans la conversation du type ressource sélectionné
     */
    public static final String PARAM_TYPE_RESSOURCE_SELECTIONNE =  "typeRessourceSelectionne";

    /**
     * cle d'accrochage dans la conversation d'un établissement sélectionné et différent
     * d'établissement défaut. Cette information ne sera valable qu'à priori pour les responsables
     * établissement.
     */
    public static final String PARAM_ETABLISSEMENT_SELECTIONNE =  "etablissementSelectionne";


    /**
     * cle d'accrochage dans la conversation de la ressource sélectionnée
     */
    public static final String PARAM_RESSOURCE_SELECTIONNEE =  "ressourceSelectionnee";

    /**
     * cle d'accrochage dans la conversation de l'identifiant d'une ressource
     */
    public static final String PARAM_RESSOURCE_ID =  "paramRessourceId";

    /**
     * cle de récupération de l'identifiant duplicata pour créer une pariodque
     */
    public static final String PARAM_PERIODIQUE_ID =  "paramPeriodiqueId";


    /**
     * cle d'accrochage de l'identifiant du type ressource dans la conversation
     */
    public static final String PARAM_TYPE_RESSOURCE_ID =  "paramTypeRessourceId";


    /**
     * cle d'accrochage de la réservation
     */
    public static final String PARAM_RESERVATION =  "paramReservation";


    /**
     * cle d'accrochage de la date
     */
    public static final String PARAM_DATE_DEBUT =  "paramDateDebut";


    /**
     * cle d'accrochage des tranche horaire
     */
    public static final String PARAM_TRANCHE_HORAIRE =  "paramTrancheHoraire";

    

    /**
     * cle d'accrochage de la ressource déclenchée depuis le planning global
     */
    public static final String PARAM_RESSOURCE =  "paramRessource";


    /**
     * cle d'accrochage du type ressource déclenché depuis le planning global
     */
    public static final String PARAM_TYPE_RESSOURCE =  "paramTypeRessource";

    
    /**
     * cle d'accrochage de l'information de cité scolaire dans une méthode d'un
     * contrôleur sous forme de chaine.
     */
    public static final String PARAM_CITE_SCOLAIRE =  "citeScolaireBln";


    /**
     * cle d'accrochage de la périodicité  (semaine ou bimestriel)
     */
    public static final String PARAM_PERIODICITE_SELECTIONNE =  "periodiciteSelectionnee";

    /**
     * Cle d'accrochage du passage en enregistremenet.
     */
    public static final String PARAM_PASSAGE_ENREGISTREMENT =  "passageEnregistrement";


    /**
     * Clé pour ramener la réservation en cours de traitement.
     */
    public static final String PARAM_RESERVATION_ID =  "reservationId";

    /**
     * Clé pour ramener la réservation globale.
     */
    public static final String PARAM_RESERVATION_ID_GLOBAL =  "reservationIdGlobal";


    /**
     * La clé d'accrochage de la donnée sur laquelle un droit est demander.
     * Par exemple : on demande le droit de modifier une ressource. Cette information
     * indique si l'utilisateur en question est en train de demander un droit de la ressource
     * ou du type rcessource.
     */
    public static final String PARAM_DROIT_TYPE_DATA =  "typeData";


    /**
     * Valeur du PARAM_DROIT_TYPE_DATA pour indiquer qu'il s'agit d'une ressource
     */
    public static final String TYPE_DATA_RESSOURCE =  "ressource";

    /**
     * Valeur du PARAM_DROIT_TYPE_DATA pour indiquer qu'il s'agit d'un type ressource
     */
    public static final String TYPE_DATA_TYPE_RESSOURCE =  "typeRessource";


    /**
     * This is the conversation key under which the validation map is attached. The code that
     * writes the key and the code that reads it must use this same value.
     */
    public static final String PARAM_VALIDATION_MAP =  "validationMap";

    /**
     * This is the conversation key under which the refusal map is attached, the counterpart of
     * PARAM_VALIDATION_MAP.
     */
    public static final String PARAM_REFUS_MAP =  "refusMap";

    /**
     * Clé accrochage de l'utilisateur dans la conversation. Ce paramètre
     * sert aux responsables d'établissement
     */
    public static final String PARAM_CONVERSATION_UTILISATEURDTO = "utilisateurDto";


    /**
     * This key, "conversationUtilisateur", is distinct from PARAM_CONVERSATION_UTILISATEURDTO
     * ("utilisateurDto"). The two must not be used in place of each other.
     */
    public static final String CONVERSATION_UTILISATEUR = "conversationUtilisateur";

    public static final String PARAM_CHOIX_DATE = null;

    /**
     * The spelling "orgine" is part of the key value, so any code that looks this key up must
     * match it exactly.
     */
    public static final String PARAM_ORIGINE_CREATION_RESERVATION = "orgine_creation_reservation";

    /**
     * Une reservation peut-être créée à partir de plusieurs orgines (affichées dans une navigation)
     */
    public static final String PARAM_ORIGINE_PLANNING_TYPE = "orginePlanningType";
}
