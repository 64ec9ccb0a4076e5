package org.valnorex.socle.core.web.actions.conversation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import com.opensymphony.xwork2.ActionContext;

/**
 * Données d'une conversation, gardées dans la session HTTP de l'utilisateur sous le nom de la
 * conversation, tant qu'il reste dans les actions qui y participent (ConversationInterceptor).
 */
public final class ConversationManager {

    /** préfixe des attributs de session des conversations */
    private static final String PREFIXE = "conversation.";

    private ConversationManager() {
    }

    /**
     * @param conversationStr nom de la conversation
     * @param clefStr clé
     * @return la valeur, null si absente
     */
    public static Object get(String conversationStr, String clefStr) {
        Map<String, Object> conversation = getConversation(conversationStr, false);
        // Reading never creates the conversation.
        return conversation == null ? null : conversation.get(clefStr);
    }

    /**
     * @param conversationStr nom de la conversation
     * @param clefStr clé
     * @param valeur valeur (null retire la clé)
     */
    public static void put(String conversationStr, String clefStr, Object valeur) {
        // Even a null value creates the conversation map, which is then left empty.
        Map<String, Object> conversation = getConversation(conversationStr, true);
        if (valeur == null) {
            conversation.remove(clefStr);
        } else {
            conversation.put(clefStr, valeur);
        }
    }

    /**
     * Termine les conversations autres que celles données : leurs données sont retirées de la session.
     *
     * @param conversationStrList conversations gardées
     */
    static void terminerAutresConversations(Collection<String> conversationStrList) {
        // Keys look like "conversation.panier"; the part after the prefix, "panier", is what gets
        // compared.
        Map<String, Object> session = ActionContext.getContext().getSession();
        synchronized (session) {
            // Iterates over a copy of the keys, so removing entries from the session does not
            // break the loop.
            for (String clefStr : new ArrayList<String>(session.keySet())) {
                if (clefStr.startsWith(PREFIXE) && !conversationStrList.contains(clefStr.substring(PREFIXE.length()))) {
                    session.remove(clefStr);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> getConversation(String conversationStr, boolean creer) {
        Map<String, Object> session = ActionContext.getContext().getSession();
        // Locked so that the lookup and the creation happen as one step for threads sharing this
        // session map. Otherwise two requests could each create a map, and one would replace the
        // other.
        synchronized (session) {
            // Any non-map object stored under this key makes the cast throw ClassCastException.
            Map<String, Object> conversation = (Map<String, Object>) session.get(PREFIXE + conversationStr);
            if (conversation == null && creer) {
                conversation = new HashMap<String, Object>();
                session.put(PREFIXE + conversationStr, conversation);
            }
            return conversation;
        }
    }
}
