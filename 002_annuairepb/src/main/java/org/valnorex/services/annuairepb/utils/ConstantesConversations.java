package org.valnorex.services.annuairepb.utils;

/**
 *  Tous les noms de "paramètes" définis dans la portée des conversations de l'annuaire.
 */

public class ConstantesConversations extends org.valnorex.socle.core.web.utils
        .ConstantesConversations {

    /**
     * These values are keys into conversation scope; renaming one breaks every reader still using
     * the old string.
     */
    public static final String CONVERSATION_ANNUAIRE = "conversationAnnuaire";

    public static final String CONVERSATION_PREFERENCES = "conversationPreferences";

    public static final String CONVERSATION_UID = "uid";

    public static final String CONVERSATION_UTILISATEUR = "utilisateur";

   
    public static final String CONVERSATION_RESULTATS_INIT = "resultatsInit";


    public static final String CONVERSATION_USE_COMMUNE_DEFAUT = "useCommuneDefaut";

    public static final String CONVERSATION_USE_COMMUNE_DEFAUT_POUR_ETAB = "useCommuneDefautPourEtab";

    public static final String CONVERSATION_USE_ETAB_DEFAUT = "useEtabDefaut";

    /**
     * The key is plural while the constant name is singular; keep the string as is, since stored
     * values are looked up by it.
     */
    public static final String CONVERSATION_COMMUNE_DEFAUT = "communesDefaut";

    public static final String CONVERSATION_ETABLISSEMENT_DEFAUT = "etablissementDefaut";
    
    
    /**
     * Structure qui conserve les identifiants des entités cochées -> resultats sélectionnés
     */
    public static final String CONVERSATION_SELECTION_CHECKBOXES = "selectionCheckboxes";

    /**
     * Distinct from resultatsInit; the two keys hold separate entries in the same conversation.
     */
    public static final String CONVERSATION_RESULTATS = "resultats";

    /**
     * Affichage choisie par l'utilisateur (liste déroulante)
     */
    public static final String CONVERSATION_RESULTATS_AFFICHAGE = "resultatsAffichage";

    /**
     * Liste des établissements visibles par l'utilisateur
     */
    public static final String CONVERSATION_ETABLISSEMENTS_VISIBLES = "etablissementsVisibles";
    


}
