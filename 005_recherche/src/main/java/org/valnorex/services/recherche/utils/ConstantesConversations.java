package org.valnorex.services.recherche.utils;

/**
 * Définit les constantes liées aux conversations
 * <p/>
 */
public class ConstantesConversations extends org.valnorex.socle.core.web.utils.ConstantesConversations
{
  /**
   * Conversation de recherche
   */
  public static final String CONVERSATION_RECHERCHE = "conversationRecherche";

  /**
   * Résultats de la requête, répartis par filtre
   */
  public static final String CONVERSATION_RESULTATS = "resultats";

  /**
   * Objet de redirection de la recherche
   */
  public static final String CONVERSATION_REDIRECTIONS = "redirections_resultats";

  /**
   * Liste contenant les filtres utilisés pour l'affichage de résultats (spécifiques aux éléments résultats)
   */
  public static final String CONVERSATION_FILTRES_RESULTATS = "filtres_resultats";

  /**
   * Nombre de résultats par page
   */
  public static final String CONVERSATION_RESULTATS_PAR_PAGE = "resultats_par_page";

  /**
   * Tuple critère par défaut de recherche
   */
  public static final String CONVERSATION_CRITERES = "criteres_recherche";

  /**
   * Filtre actif permettant d'afficher tous les résultats ou non
   */
  public static final String CONVERSATION_FILTRE_ACTIF = "filtre_actif";

  /**
   * Post de la portlet:
   *  - mots cle a rechercher
   *  - auteur
   *  - dates debut et fin
   */
  public static final String CONVERSATION_POST_PORTLET = "termes_post_portlet";

  /**
   * Habilite le service de recherche
   */
  public static final String CONVERSATION_SERVICES_ACCESSIBLES = "services_accessibles";

}
