package org.valnorex.services.viescolaire.utils;

/**
 * Constantes de la conversation comme  les données en conversation comme le groupeid par exemple
 */
public final class ConstantesConversations extends org.valnorex.socle.core.web.utils.ConstantesConversations
{

    /**
     * Index de la conversation
     */
    public final static String VIE_SCOLAIRE_INDEX = "index";
    /**
     * Clef vers la correspondance des services par établissement
     */
    public static final String SERVICE_ETABLISSEMENT_MAP = "service_etablissement_map";
    /**
     * Chemin de libellule
     */
    public static final String LIBELLULE = "LIBELLULE";
    /**
     * Clé pour l'appel aux WebService de Libellule
     */
    public static final String CLE_WS = "CLE_WS";
    /**
     * Ensemble des établissements de l'enseignant
     */
    public static final String ETAB_ID = "ETAB_ID";
    /**
     * L'ID enseignant
     */
    public static final String ENSEIGNANT_ID = "ENSEIGNANT_ID";
    /**
     * Données de configuration libellule de l'enseignant
     */
    public static final String ENSEIGNANT_LIBELLULE = "ENSEIGNANT_LIBELLULE";
    /**
     * Liste des id eleves de l'enseignant
     */
    public static final String ELEVES_LISTE = "ELEVES_LISTE";

    /**
     * Private constructor so this holder of conversation keys is never instantiated.
     */
    private ConstantesConversations()
    {
    }
}
